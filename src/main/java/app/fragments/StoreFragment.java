/*
 * Shows a vertical list of service categories from ContentDbWriter.loadServicesCategories, using
 * the fragment_store layout. onCreate already creates a client, so apiClient is set before any
 * view exists. onCreateView builds the categories RecyclerView with a LinearLayoutManager.
 * onResume fetches an ArrayList of ServicesCategory and binds it with the CategoryAdapter from
 * servicecategories.adapter.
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

import java.util.ArrayList;

import servicecategories.adapter.CategoryAdapter;
import ir.sellaren.calendar.ayandehsazfund.R;
import models.ServicesCategory;
import ir.dormeVio.okhttp.ContentDbWriter;

public class StoreFragment extends Fragment {
    private RecyclerView categoriesView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ContentDbWriter apiClient;
    ArrayList<ServicesCategory> items;
    public StoreFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // getContext() is available here because onCreate runs after the fragment has been
        // attached to its host.
        apiClient = new ContentDbWriter(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        // This replaces the client created in onCreate, so each new view gets its own instance.
        apiClient = new ContentDbWriter(getContext());
        categoriesView = (RecyclerView) view.findViewById(R.id.categories);
        // Adapter changes are declared not to change the RecyclerView's size, which lets it skip
        // re-measuring itself.
        categoriesView.setHasFixedSize(true);
        layoutManager =new LinearLayoutManager(getContext());
        categoriesView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new list and adapter are installed on each onResume call, so the shown data is refreshed
        // every time.
        items=apiClient.loadServicesCategories(0,6);
        adapter=new CategoryAdapter(getContext(),items,false);
        categoriesView.setAdapter(adapter);
        // With nested scrolling off, the list does not hand scroll events to an enclosing
        // nested-scrolling parent.
        categoriesView.setNestedScrollingEnabled(false);
    }
}
