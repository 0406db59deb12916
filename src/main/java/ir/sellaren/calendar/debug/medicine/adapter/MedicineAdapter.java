/*
 * Binds each NotificationData in the list to an item_notification_list card. The list is kept by
 * reference, so the caller's later changes show once the adapter is notified. The time is parsed
 * from the reminder's ticker text.
 */
package ir.sellaren.calendar.debug.medicine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import fold.utils.CalendarUtils;
import fold.utils.NotificationData;
import ir.sellaren.calendar.ayandehsazfund.R;

/** Cards of the medicine (and meeting) reminders: title, text and time. */
public class MedicineAdapter extends RecyclerView.Adapter<MedicineAdapter.ViewHolder> {

    /**
     * Used only to format the time.
     */
    private final Context context;
    private final List<NotificationData> reminders;

    /**
     * Looks up the three text views once per inflated row so binding does not search again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView time;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.notification_title);
            content = view.findViewById(R.id.notification_content);
            time = view.findViewById(R.id.notification_time);
        }
    }

    public MedicineAdapter(Context context, List<NotificationData> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for layout params but does not attach; RecyclerView attaches
        // the row itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotificationData reminder = reminders.get(position);
        holder.title.setText(reminder.getTitle());
        // Message and subtitle go on two lines of one text view.
        holder.content.setText(reminder.getMessage() + "\n" + reminder.getSubtitle());
        // The ticker string is parsed into a calendar and then formatted as a time through
        // CalendarUtils.
        holder.time.setText(CalendarUtils.getTimeString(CalendarUtils.parseCalendar(reminder.getTicker()), context));
    }

    @Override
    public int getItemCount() {
        return reminders.size();
    }
}
