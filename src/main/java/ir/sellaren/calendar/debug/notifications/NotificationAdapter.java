/*
 * Shows a list of NotificationData records as cards in a RecyclerView, each card holding a title,
 * a multi-line content block, a time and a colored icon. onCreateViewHolder inflates the row
 * layout, and the holder looks up its views once. onBindViewHolder then fills those views from the
 * record at the given position, parsing the record's ticker into a Calendar for the date text and
 * the time. Clicking a row starts CreateEditActivity with that record's notification id as the
 * NOTIFICATION_ID extra. On Lollipop and later it uses a shared-element card animation; on older
 * versions it starts the activity plainly.
 */
package ir.sellaren.calendar.debug.notifications;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import fold.utils.CalendarUtils;
import fold.utils.NotificationData;
import ir.sellaren.calendar.debug.check.activities.CreateEditActivity;

import java.util.Calendar;
import java.util.List;

/**
 * Binds each cheque to a card whose tap opens it in its editor; context must be an Activity that
 * implements TransitionFinishListener, since the click handler casts it to both on Lollipop and
 * later.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    /**
     * Held by reference, so binding and getItemCount read the caller's list directly; changes to
     * it need a RecyclerView notify call to show up.
     */
    private List<NotificationData> notifications;
    private Context context;

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept so onBindViewHolder can attach the row's click listener to the whole item view.
         */
        private View root;
        TextView headerSeparator;
        TextView title;
        TextView content;
        TextView time;
        ImageView icon;
        ImageView circle;

        public NotificationViewHolder(View view) {
            super(view);

            root = view;

            title = (TextView) view.findViewById(R.id.notification_title);
            headerSeparator = (TextView) view.findViewById(R.id.header_separator);
            content = (TextView) view.findViewById(R.id.notification_content);
            time = (TextView) view.findViewById(R.id.notification_time);
            icon = (ImageView) view.findViewById(R.id.notification_icon);
            circle = (ImageView) view.findViewById(R.id.notification_circle);

            ButterKnife.bind(this, view);
        }

    }

    /**
     * Told right after the shared-element transition is started, so the host Activity can react
     * once it has launched the editor.
     */
    public interface TransitionFinishListener {

        void onTransitionDone();

    }

    /**
     * Both arguments are stored as given and used on every bind and click.
     */
    public NotificationAdapter(Context context, List<NotificationData> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    @Override
    public void onBindViewHolder(final NotificationViewHolder holder, int position) {
        // Parsed once per bind and reused below for both the header date and the time text.
        Calendar cal = CalendarUtils.parseCalendar(notifications.get(position).getTicker());

        // The position <= 0 test short-circuits, so position - 1 is never read for the first row.
        // Otherwise two rows share a header only when the first ten characters of their tickers
        // match; a ticker shorter than ten characters throws here.
        if (position <= 0 || !notifications.get(position).getTicker().substring(0, 10).equals(notifications.get(position - 1).getTicker().substring(0, 10))) {
            // First item or a different date than the previous one
            String date = CalendarUtils.formatDate(context, cal);
            holder.headerSeparator.setText(date);
        }

        // Set to GONE on every bind, after any header text set above.
        holder.headerSeparator.setVisibility(View.GONE);

        holder.title.setText(notifications.get(position).getTitle());
        // In English mode the transaction type is normalised to one of two English words; in any
        // other language the stored type is shown as is.
        if (AppConfig.language == AppConfig.Language.ENGLISH){
            String type = null;
            // The Persian or English "received" value maps to "Received"; any other type,
            // including unknown ones, becomes "Payment". A null type throws here.
            if (notifications.get(position).getTransactionType().equals("دریافتی")
                    || notifications.get(position).getTransactionType().equals("Received"))
                type = "Received";
            else
                type = "Payment";
            // Message, subtitle, summary and type each go on their own line of the content view.
            holder.content.setText(notifications.get(position).getMessage()
                    + "\n" + notifications.get(position).getSubtitle()
                    + "\n" + notifications.get(position).getSummary()
                    + "\n" + type);
        }else
            holder.content.setText(notifications.get(position).getMessage()
                + "\n" + notifications.get(position).getSubtitle()
                + "\n" + notifications.get(position).getSummary()
                    + "\n" + notifications.get(position).getTransactionType());
        holder.time.setText(CalendarUtils.getTimeString(cal, context));
        // Looks up a drawable whose resource name is the record's image string; getIdentifier
        // returns 0 when no drawable has that name.
        int resID = context.getResources().getIdentifier(notifications.get(position).getImage(), "drawable", context.getPackageName());
        // The next statement mutates the circle's drawable before recoloring it, so the color is
        // not shared with other views using the same drawable; Color.parseColor throws on a color
        // string it cannot parse.
        holder.icon.setImageResource(resID);
        ((GradientDrawable) holder.circle.getDrawable().mutate()).setColor(Color.parseColor(notifications.get(position).getColor()));

        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CreateEditActivity.class);
                // The adapter position is read at click time rather than using the bound position,
                // so rows that moved since binding still open the right record.
                intent.putExtra("NOTIFICATION_ID", notifications.get(holder.getAdapterPosition()).getNotificationId());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Searched within the clicked row, so the animated shared element is that
                    // row's own card.
                    CardView cardView = (CardView) v.findViewById(R.id.notification_card);

                    TransitionSet transitionSet = new TransitionSet();
                    Transition fade = new Fade();
                    fade.excludeTarget(android.R.id.statusBarBackground, true);
                    fade.excludeTarget(android.R.id.navigationBarBackground, true);
                    fade.excludeTarget(R.id.fab_button, true);
                    fade.excludeTarget(R.id.recycler_view, true);
                    fade.setDuration(400);
                    transitionSet.addTransition(fade);
                    ((Activity) context).getWindow().setSharedElementsUseOverlay(false);
                    ((Activity) context).getWindow().setReenterTransition(null);

                    // "cardTransition" must match the transition name on the target card in
                    // the editor for the shared element to animate.
                    ActivityOptions options = ActivityOptions
                            .makeSceneTransitionAnimation((Activity) context, cardView, "cardTransition");

                    // The options bundle carries the scene transition; the listener is then called
                    // right after the start call returns, not when the animation ends.
                    androidx.core.content.ContextCompat.startActivity((Activity) context, intent, options.toBundle());
                    ((TransitionFinishListener) context).onTransitionDone();
                } else {
                    // Before Lollipop the activity starts without scene transitions.
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int pos) {
        // Inflated against the parent so its layout params apply, with attachToRoot false because
        // the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification_list, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

}
