/*
 * Shows the StatusRecord list from the "LIST" extra in a grid through VideoListAdapter. A tap
 * opens VideoViewActivity with the tapped item's full URL, siteUrl followed by its value, under
 * the "EXTRA_SESSION_ID" key.
 */
package ir.dormeVio.testcalendar;

import ir.dormeVio.okhttp.Modles.AppUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import ir.sellaren.calendar.ayandehsazfund.R;

import java.util.List;

public class GridViewActivity extends AppCompatActivity {

    List<StatusRecord> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_view);

        GridView gridview = (GridView) findViewById(R.id.gridview);

        items = (List<StatusRecord>) getIntent().getSerializableExtra("LIST");


        gridview.setAdapter(new VideoListAdapter(this, items));

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                 // The grid position indexes the same items list that was given to the adapter, so
                 // the URL matches the tapped cell.
                 Intent intent = new Intent(GridViewActivity.this, VideoViewActivity.class);
                    intent.putExtra("EXTRA_SESSION_ID", AppUtils.siteUrl + items.get(position).getValue());
                    startActivity(intent);

            }

        });

    }
}
