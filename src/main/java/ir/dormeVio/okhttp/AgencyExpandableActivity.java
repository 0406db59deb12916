/*
 * Loads one menu's agency entries, grouped by branch, from ContentDbWriter into an expandable
 * list, and shows a placeholder when there are none.
 */
package ir.dormeVio.okhttp;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.TreeMap;

import ir.dormeVio.okhttp.Modles.SettingsRecord;
import ir.sellaren.calendar.ayandehsazfund.R;

/**
 * The agencies of a menu (extra "menuId"): one group per branch with its contact entries; a phone
 * entry dials.
 */
public class AgencyExpandableActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_expandable);
        ContentDbWriter store = new ContentDbWriter(this);
        // The TreeMap keeps the branch groups in sorted key order; a missing menuId extra is
        // passed on as null.
        TreeMap<String, List<SettingsRecord>> entries = store.loadAgenciesByMenu(getIntent().getStringExtra("menuId"));
        ExpandableListView list = findViewById(R.id.agencyList);
        // The adapter gets the list view itself and the store's items, besides the grouped
        // entries.
        list.setAdapter(new BranchExpandableAdapter(this, list, store.getItems(), entries));
        findViewById(R.id.nothing).setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
