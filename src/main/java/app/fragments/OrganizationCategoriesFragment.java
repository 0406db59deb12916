/*
 * Shows a vertical list of categories read through ContentDbWriter.loadSubMenus. onCreateView
 * inflates fragment_organization, builds the client and gives the categories RecyclerView a
 * LinearLayoutManager. onResume then fetches the items and binds them with the CategoryAdapter
 * from fold.activities. The client, the RecyclerView and the last loaded list are kept in fields
 * that these two callbacks share.
 */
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

import fold.activities.CategoryAdapter;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.testcalendar.Category;

public class OrganizationCategoriesFragment extends Fragment {
    private RecyclerView categoriesView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    List<Category> items;
    ContentDbWriter apiClient;

    public OrganizationCategoriesFragment() {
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
        // Created with the view, so onResume depends on onCreateView having run first; otherwise
        // apiClient is null.
        apiClient = new ContentDbWriter(getContext());
        categoriesView = (RecyclerView) view.findViewById(R.id.categories);
        // Declares that adapter content changes do not alter the RecyclerView's own size, so it
        // can skip re-measuring itself when items change.
        categoriesView.setHasFixedSize(true);
        layoutManager =new LinearLayoutManager(getContext());
        categoriesView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded and the adapter replaced on every onResume call, so nothing from an
        // earlier call is kept.
        items=apiClient.loadSubMenus(0,6,false);
        adapter=new CategoryAdapter(getContext(),items,false);
        categoriesView.setAdapter(adapter);
        // With nested scrolling turned off, this list does not pass scroll events to an enclosing
        // nested-scrolling parent.
        categoriesView.setNestedScrollingEnabled(false);
    }
}
