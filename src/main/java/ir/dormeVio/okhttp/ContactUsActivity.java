/*
 * Reads a menu's contact entries from ContentDbWriter once in onCreate and shows them in a
 * two-line RecyclerView, or a placeholder when there are none.
 */
package ir.dormeVio.okhttp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ir.dormeVio.okhttp.Modles.SettingsRecord;
import ir.sellaren.calendar.ayandehsazfund.R;

/**
 * The contact entries of a menu (extra "menuId"): each entry's name and value; tapping a phone
 * entry (kind "7") dials it.
 */
public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        final List<SettingsRecord> entries = new ContentDbWriter(this).loadContactUs(getIntent().getStringExtra("menuId"));
        RecyclerView list = findViewById(R.id.contactList);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new TwoLineAdapter<>(entries, SettingsRecord::getName, SettingsRecord::getValue, entry -> {
            // The constant comes first, so an entry with a null kind is not dialled; taps on other
            // kinds do nothing.
            if ("7".equals(entry.getItemKind())) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed and the user still places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entry.getValue())));
            }
        }));
        findViewById(R.id.nothing).setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
