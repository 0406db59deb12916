/*
 * Shows a list of RSS items, one row each, with title, description and link text. Tapping a row's
 * rssFeed layout opens the item's link through an ACTION_VIEW intent. The row count is the size of
 * the list passed in, and each bind reads its item by position.
 */
package ir.dormeVio.testcalendar;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.sellaren.calendar.ayandehsazfund.R;

import java.util.List;

public class RssFeedAdapter extends RecyclerView.Adapter<RssFeedAdapter.RssViewHolder> {
    private List<RssItem> items;
    private Context context;

    public RssFeedAdapter(List<RssItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    /**
     * Keeps only the row's root view, so onBindViewHolder looks up its three text views and the
     * layout by id on every bind.
     */
    public static class RssViewHolder extends RecyclerView.ViewHolder {
        private View view;

        public RssViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }

    @Override
    public void onBindViewHolder(RssViewHolder holder, int position) {
        final RssItem item = items.get(position);

        TextView titleTextView = (TextView) holder.view.findViewById(R.id.titleText);
        titleTextView.setText(item.title);

        TextView descriptionTextView = (TextView) holder.view.findViewById(R.id.descriptionText);
        descriptionTextView.setText(item.description);

        TextView linkTextView = (TextView) holder.view.findViewById(R.id.linkText);
        linkTextView.setText(item.link);

        LinearLayout journalInfo = (LinearLayout) holder.view.findViewById(R.id.rssFeed);
        // The listener captures this bind's final item, so a recycled row opens the link of the
        // item it currently shows.
        journalInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is parsed into a Uri as is, and the intent is sent from the context
                // given to the constructor.
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(item.link)));
            }
        });
    }

    @Override
    public RssViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rss_feed, parent, false);
        RssViewHolder vh = new RssViewHolder(vi);
        return vh;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
