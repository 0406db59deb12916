/*
 * Lists stored notification messages from ContentDbWriter and lets the user open or delete them.
 * onCreate loads the user and compares the token expiry with the current time to choose between
 * getDueNotifications(true) and getDueNotifications(false). It then shows a "nothing" label if
 * that list is empty. Each row shows an image, title, summary, rank and read state; a tap marks
 * the item read and opens MessageViewActivity. The flag icon asks for confirmation, then marks the
 * item deleted and removes it from the list the adapter was given.
 */
package ir.dormeVio.okhttp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.dormeVio.okhttp.Modles.CompetitionGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import models.User;

public class OneSignalActivity extends AppCompatActivity {
    private MessagesAdapter adapter;
    ContentDbWriter database;
    Typeface typeface;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_signal);
        // This database field is shared by onCreate and the adapter's click and dialog handlers.
        database = new ContentDbWriter(OneSignalActivity.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(OneSignalActivity.this, LinearLayoutManager.VERTICAL, false);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerID);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Which set of messages is shown depends on whether the user's token expiry is still in
        // the future.
        User user = database.loadUser();
        if(user!=null) {
            // The expiry text must match this pattern, read in the device's default time zone, or
            // parse throws ParseException.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentTime = new Date();
            Date fundTime = null;
            try {
                String s = user.getExpireToken();
                // On a parse failure fundTime stays null and the expiry counts as past.
                fundTime = df.parse(s);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A past or equal expiry loads getDueNotifications(false); only a future one loads
            // getDueNotifications(true).
            if (fundTime == null || currentTime.compareTo(fundTime) > 0) {
                adapter = new MessagesAdapter(OneSignalActivity.this, database.getDueNotifications(false));

            } else if (currentTime.compareTo(fundTime) < 0) {
                adapter = new MessagesAdapter(OneSignalActivity.this, database.getDueNotifications(true));
            } else if (currentTime.compareTo(fundTime) == 0) {
                adapter = new MessagesAdapter(OneSignalActivity.this, database.getDueNotifications(false));
            }
        }else{
            // Without a stored user, getDueNotifications(false) is always used.
            adapter = new MessagesAdapter(OneSignalActivity.this, database.getDueNotifications(false));
        }
        mRecyclerView.setAdapter(adapter);
        // This activity-wide typeface is used only for the empty-state label; the adapter loads
        // its own copy.
        typeface = Typeface.createFromAsset(getAssets(), "BYekan.ttf");

        final TextView nothing = (TextView) findViewById(R.id.nothing);
        nothing.setTypeface(typeface);
        // Only in English mode is the text replaced; otherwise the label keeps the text from the
        // layout.
        if(AppConfig.language == AppConfig.Language.ENGLISH){
            nothing.setText("There are no messages to display.");
        }
        // The label's visibility is decided once here from the initial item count.
        if (adapter.getItemCount() < 1) {
            nothing.setVisibility(View.VISIBLE);
        } else {
            nothing.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the list it was given, not a copy, so binding reads from that list and deletion
     * removes from it.
     */
    private class MessagesAdapter extends RecyclerView.Adapter<MessageViewHolder> {
        private List<CompetitionGroup> items;
        Context context;

        public MessagesAdapter(Context context,List<CompetitionGroup> items) {
            this.context=context;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(final MessageViewHolder holder, final int position) {
            String imageS = "getImage: " + items.get(position).getCategory();
            final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "BYekan.ttf");
            // The row's view id is set from the item's code, which must parse as an int or binding
            // throws NumberFormatException.
            holder.gridLayout.setId(Integer.parseInt(items.get(position).getCode()));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image URL is siteUrl followed by the item's category, and app_logo shows until
            // the image has loaded.
            Glide.with(holder.imageView).load(AppUtils.siteUrl+items.get(position).getCategory()).centerCrop().placeholder(R.drawable.app_logo).into(holder.imageView);
            holder.summaryView.setTypeface(typeface);
            // A name longer than 128 characters is cut: a 200-character name shows its first 128
            // characters plus "...", 131 in all. A null name shows as empty text.
            if (items.get(position).getName() != null) {
                if(items.get(position).getName().length()>128)
                    holder.summaryView.setText(items.get(position).getName().substring(0,128)+"...");
                else
                    holder.summaryView.setText(items.get(position).getName());
            } else
                holder.summaryView.setText("");
            holder.titleView.setTypeface(typeface);

            // The title view shows the item's summary, while the summary view above shows its
            // name.
            holder.titleView.setText(items.get(position).getSummary());
            holder.timeView.setTypeface(typeface);
            holder.gridLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the item read in the database and sets the same text the bind step
                    // shows for read items, so the row changes without a rebind.
                    database.markNotificationRead(items.get(position).getCode());
                    holder.timeView.setText("خوانده شده");
                    Intent messageViewActivity = new Intent(context, MessageViewActivity.class);
                    // The extras carry the full, untruncated name as the message and the category
                    // as the image path.
                    messageViewActivity.putExtra("titleViewData", items.get(position).getSummary());
                    messageViewActivity.putExtra("messageViewData", items.get(position).getName());
                    messageViewActivity.putExtra("messageViewImage", items.get(position).getCategory());
                    startActivity(messageViewActivity);
                }
            });


            holder.commentView.setTypeface(typeface);
            // The comment view shows the item's rank.
            holder.commentView.setText(items.get(position).getRank());

            // Deleting needs confirmation; setCancelable(false) means the dialog closes only
            // through one of its two buttons.
            holder.flagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    TextView title = new TextView(OneSignalActivity.this);
                    title.setText("حذف");
                    title.setTypeface(typeface);
                    // Converts 16 dp to pixels for the current screen density.
                    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                    title.setPadding(padding, padding, padding, padding);

                    AlertDialog messageAlertDialog = new AlertDialog.Builder(OneSignalActivity.this)
                            .setCustomTitle(title)
                            .setMessage("آیا مطمئن هستید پیام مذکور حذف شود؟")
                            .setCancelable(false)
                            .setPositiveButton("بله", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes in the database first, then removes the row from the
                                    // shared list. notifyDataSetChanged rebinds every row, so each
                                    // row's handlers capture its new position.
                                    database.markNotificationDeleted(items.get(position).getCode());
                                    items.remove(position);
                                    MessagesAdapter.this.notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton("خیر", new DialogInterface.OnClickListener() {
                                // The negative button does nothing beyond closing the dialog.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            })
                            .show();
                    // The message and button views exist only after show(), so these lookups must
                    // come after it; button1 and button2 are the framework ids of the positive and
                    // negative buttons.
                    TextView textView = ((TextView) messageAlertDialog.findViewById(android.R.id.message));
                    textView.setTypeface(typeface);

                    Button positiveButton = (Button) messageAlertDialog.findViewById(android.R.id.button1);
                    positiveButton.setTypeface(typeface);
                    positiveButton.setTextColor(Color.parseColor("#4b52cc"));
                    Button negativeButton = (Button) messageAlertDialog.findViewById(android.R.id.button2);
                    negativeButton.setTypeface(typeface);
                    negativeButton.setTextColor(Color.parseColor("#cc4b4c"));

                }
            });

            holder.timeView.setTypeface(typeface);
            // The item's isActive flag serves as its read state.
            boolean isRead = items.get(position).isActive();
            if (isRead)
                holder.timeView.setText("خوانده شده");
            else
                holder.timeView.setText("خوانده نشده");
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.onesignal_adapter, parent, false);
            return new MessageViewHolder(v);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Finds each row's views once, when the row is inflated, so every later bind can reuse them.
     */
    private static class MessageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout gridLayout;
        ImageView imageView;
        TextView commentView,titleView, timeView, summaryView;
        ImageView flagView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            commentView = (TextView) itemView.findViewById(R.id.comment);
            gridLayout = (LinearLayout) itemView.findViewById(R.id.gridId);
            titleView = (TextView) itemView.findViewById(R.id.mtitle);
            timeView = (TextView) itemView.findViewById(R.id.time_view);
            summaryView = (TextView) itemView.findViewById(R.id.view_summary);
            imageView = (ImageView) itemView.findViewById(R.id.imageViewx);
            flagView = (ImageView) itemView.findViewById(R.id.imageViewflage);
            CardView mCard = (CardView) itemView.findViewById(R.id.cardView);
        }
    }
}
