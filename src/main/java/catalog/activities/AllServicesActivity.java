/*
 * Lists every service category returned by ContentDbWriter in a vertical RecyclerView through
 * CategoryAdapter. The screen also has a back icon and a navigate icon that opens CreateMenu. For
 * one particular calendar type in AppConfig, the navigate icon's image is swapped.
 */
package catalog.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import servicecategories.adapter.CategoryAdapter;

import ir.dormeVio.testcalendar.CreateMenu;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;

import java.util.ArrayList;

import models.ServicesCategory;

public class AllServicesActivity extends AppCompatActivity{
    private RecyclerView categoriesView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    ArrayList<ServicesCategory> categories;
    ContentDbWriter dataManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_services);
        boolean exclusive =getIntent().getBooleanExtra("exclusive",false);
        dataManager=new ContentDbWriter(this);
        categories=dataManager.getServicesCategories();
        categoriesView = (RecyclerView) findViewById(R.id.categories);
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip some
        // relayout work.
        categoriesView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        categoriesView.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter(this, categories, false);
        categoriesView.setAdapter(adapter);
        // With nested scrolling off, the list does not dispatch nested scroll events to a
        // scrolling parent.
        categoriesView.setNestedScrollingEnabled(false);
        ImageView back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon acts like the system back action and closes this screen.
                onBackPressed();
            }
        });
        final ImageView navigate=(ImageView)findViewById(R.id.navigate);
        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CreateMenu is started on top of this activity, so returning from it comes back
                // to the category list.
                Intent intent=new Intent(AllServicesActivity.this, CreateMenu.class);
                startActivity(intent);
            }
        });
        // The icon is replaced only for this calendar type; in every other case the icon from the
        // layout stays.
        if ( AppConfig.calendarType ==  AppConfig.CalendarType.BANK_MELLI_CALENDAR)  {
            navigate.setImageResource(R.drawable.abzar_wo_ico);
        }

    }
}
