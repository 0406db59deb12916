package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.testcalendar.Category;
import ir.dormeVio.testcalendar.CategoryAdapter;

/**
 * Lists categories from loadNewsCategoriesLimited in a vertical RecyclerView. The view is built in
 * onCreateView and the data is loaded in onResume.
 */
public class OrganizationFragment extends Fragment {
    private RecyclerView categoriesView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    List<Category> items;
    ContentDbWriter apiClient;

    public OrganizationFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_organization, container, false);
        // apiClient and categoriesView are set only here, so onResume depends on onCreateView
        // having run first, or both are still null.
        apiClient = new ContentDbWriter(getContext());
        categoriesView = (RecyclerView) view.findViewById(R.id.categories);
        // With a fixed size, RecyclerView does not re-measure itself when the adapter contents
        // change.
        categoriesView.setHasFixedSize(true);
        layoutManager =new LinearLayoutManager(getContext());
        categoriesView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each onResume call loads a new list and installs a new adapter, so data is fetched again
        // every time.
        items=apiClient.loadNewsCategoriesLimited(0,6,false);
        adapter=new CategoryAdapter(getContext(),items);
        categoriesView.setAdapter(adapter);
        categoriesView.setNestedScrollingEnabled(false);
    }
}
