/*
 * Shows a vertical list of news categories that is read once from the local content store when the
 * screen is created, filtered by the launching intent's "exclusive" flag and drawn by
 * CategoryAdapter. The back icon returns to the previous screen, and the navigate icon opens
 * CreateMenu. For one calendar type the navigate icon uses a different image.
 */
package ir.dormeVio.testcalendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.dormeVio.testcalendar.CreateMenu;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.ContentDbWriter;

import java.util.List;

public class AllCategoryActivity extends AppCompatActivity
{

    private RecyclerView.Adapter adapter;
    private RecyclerView categoryList;
    private RecyclerView.LayoutManager layoutManager;
    ContentDbWriter repository;
    List<Category> categories;
    boolean exclusive;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_all_category);

        // The flag defaults to false when the launching intent carries no "exclusive" extra, and
        // it is passed straight to the category query.
        exclusive = getIntent().getBooleanExtra("exclusive", false);
        repository = new ContentDbWriter(this);
        // The list is loaded only here, so categories stored later do not appear until the
        // activity is created again.
        categories = repository.loadAllNewsCategories(exclusive);

        categoryList = (RecyclerView)findViewById(R.id.categories);
        // This tells the RecyclerView that its own size does not change when the adapter content
        // changes.
        categoryList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        categoryList.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter(this,categories);
        categoryList.setAdapter(adapter);
        categoryList.setNestedScrollingEnabled(false);

        ImageView back = (ImageView)findViewById( R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        ImageView navigate = (ImageView)findViewById( R.id.navigate);
        navigate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(AllCategoryActivity.this, CreateMenu.class);
                startActivity(intent);
            }
        });
        // The image is swapped only after the click listener is set, so the icon behaves the same
        // for every calendar type.
        if(AppConfig.calendarType == AppConfig.CalendarType.BANK_MELLI_CALENDAR)
        {
            navigate.setImageResource(R.drawable.abzar_wo_ico);
        }
    }
}
