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

import app.adapters.CategoryAdapter;
import ir.sellaren.calendar.ayandehsazfund.R;
import models.ServicesCategory;
import ir.dormeVio.okhttp.ContentDbWriter;

/**
 * Lists ServicesCategory items from loadServicesCategories in a vertical list, using the
 * app.adapters CategoryAdapter.
 */
public class StoreFragment extends Fragment {
    private RecyclerView categoriesView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private ContentDbWriter apiClient;
    ArrayList<ServicesCategory> items;
    public StoreFragment() {
    }

    @Override
    public void e1(@Nullable Bundle savedInstanceState) {
        super.e1(savedInstanceState);
        V();
        apiClient = new ContentDbWriter(Y());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        // This replaces the client created in e1, so each new view gets its own instance.
        apiClient = new ContentDbWriter(Y());
        categoriesView = (RecyclerView) view.findViewById(R.id.categories);
        categoriesView.setHasFixedSize(true);
        layoutManager =new LinearLayoutManager(Y());
        categoriesView.setLayoutManager(layoutManager);

        return view;
    }

    @Override
    public void z1() {
        super.z1();
        // A new list and adapter are installed on each z1 call, so the shown data is refreshed
        // every time.
        items=apiClient.loadServicesCategories(0,6);
        adapter=new CategoryAdapter(Y(),items,false);
        categoriesView.setAdapter(adapter);
        // With nested scrolling off, the list scrolls with its parent instead of on its own.
        categoriesView.setNestedScrollingEnabled(false);
    }
}
