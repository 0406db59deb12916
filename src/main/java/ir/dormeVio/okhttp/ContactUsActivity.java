package ir.dormeVio.okhttp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                final SettingsRecord entry = entries.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(entry.getName());
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(entry.getValue());
                holder.itemView.setOnClickListener(v -> {
                    if ("7".equals(entry.getItemKind())) {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entry.getValue())));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return entries.size();
            }
        });
        findViewById(R.id.nothing).setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
