/*
 * Shows two parallel arrays as rows, with titles on the first line and subtitles on the second,
 * pairing the entries at the same index. getCount uses the titles' length, so the subtitles array
 * must be at least as long. Item ids are the row positions.
 */
package ir.galnelia.mahdi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

/**
 * Rows of a title and a subtitle, for the list of the production calendar's day types.
 */
public class EventListAdapter extends BaseAdapter {

    private final FragmentActivity activity;
    private final String[] titles;
    private final String[] subtitles;

    public EventListAdapter(FragmentActivity activity, String[] titles, String[] subtitles) {
        this.activity = activity;
        this.titles = titles;
        this.subtitles = subtitles;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns only the title; getView reads the subtitle straight from its array.
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as is and only its texts are replaced; a new row is inflated
        // only when the list passes null.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(titles[position]);
        ((TextView) view.findViewById(android.R.id.text2)).setText(subtitles[position]);
        return view;
    }
}
