/*
 * Arms and disarms exact broadcast alarms keyed by a notification id. That id serves both as the
 * PendingIntent request code and as the NOTIFICATION_ID extra the receivers read.
 * rescheduleNotification moves a notification's stored time forward by its repeat rule, saves it
 * and re-arms its alarm through scheduleAlarm.
 */
package fold.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import ir.sellaren.calendar.ayandehsazfund.R;

import java.util.Calendar;

public class AlarmScheduler {

    /**
     * Cancels only an alarm whose intent matches this one by filter (action, component and data,
     * with extras ignored) and whose request code equals id. FLAG_IMMUTABLE is added on API 31+,
     * where a mutability flag is required.
     */
    public static void cancelAlarm(Context context, Intent intent, int id) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 31) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, flags);
        assert alarmManager != null;
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Stores id as NOTIFICATION_ID and arms an RTC_WAKEUP alarm at the calendar's wall-clock time.
     * With FLAG_UPDATE_CURRENT, a second call with the same id and intent updates the extras and
     * replaces the earlier alarm.
     */
    public static void scheduleAlarm(Context context, Intent intent, int id, Calendar calendar) {
        String debug = "Calendar: " + calendar.getTime();
        intent.putExtra("NOTIFICATION_ID", id);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= 31) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                context, id, intent, flags);
        assert alarmManager != null;
        // API 23+ uses setExactAndAllowWhileIdle so the alarm can fire during Doze, API 19 to 22
        // uses setExact, and older versions use set, which is exact there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        else alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    /** Arms the nag alarm for now plus the nag minutes and seconds of the settings. */
    public static void scheduleNag(Context context, Intent intent, int id) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        Calendar calendar = Calendar.getInstance();
        // Resource defaults apply when the settings are unset. For example, 5 minutes and 30
        // seconds arm the alarm 5:30 after now.
        calendar.add(Calendar.MINUTE, sp.getInt("nagMinutes", context.getResources().getInteger(R.integer.default_nag_minutes)));
        calendar.add(Calendar.SECOND, sp.getInt("nagSeconds", context.getResources().getInteger(R.integer.default_nag_seconds)));
        scheduleAlarm(context, intent, id, calendar);
    }

    /**
     * The stored ticker is the base, not the current time. The priority chooses the unit and
     * visibility the amount, e.g. priority 2 with visibility 3 moves the time three days ahead.
     * Any other priority adds nothing, so the alarm is re-armed at the same stored time with the
     * seconds zeroed.
     */
    public static void rescheduleNotification(Context context, NotificationData notification, NotificationDatabase notificationDatabase) {
        Calendar calendar = CalendarUtils.parseCalendar(notification.getTicker());
        calendar.set(Calendar.SECOND,0);
        switch(notification.getPriority())
        {
            case 1:
                calendar.add(Calendar.HOUR, notification.getVisibility());
                break;
            case 2:
                calendar.add(Calendar.DAY_OF_MONTH, notification.getVisibility());
                break;
            case 3:
                calendar.add(Calendar.WEEK_OF_YEAR, notification.getVisibility());
                break;
            case 4:
                calendar.add(Calendar.MONTH, notification.getVisibility());
                break;
            case 5:
                calendar.add(Calendar.YEAR, notification.getVisibility());
                break;
            case 6:
                // options holds seven flags indexed Sunday=0 to Saturday=6 (DAY_OF_WEEK minus 1),
                // scanned from tomorrow onward; the first set flag at offset i moves the time i+1
                // days. For example, from a Wednesday with only Monday set, tomorrow is index 4
                // and Monday is reached at i=4, so five days are added. With no flag set the time
                // is unchanged.
                Calendar tomorrow = (Calendar) calendar.clone();
                tomorrow.add(Calendar.DAY_OF_MONTH,1);
                for(int i = 0; i < 7; i++)
                {
                    if(notification.getOptions()[(tomorrow.get(Calendar.DAY_OF_WEEK)-1+i)%7])
                    {
                        calendar.add(Calendar.DAY_OF_MONTH,i+1);
                        break;
                    }
                }
                break;
        }
        // Saved before arming, so the stored ticker matches the armed alarm time.
        notification.setTicker(CalendarUtils.formatCalendar(calendar));
        notificationDatabase.saveNotification(notification);
        // The action carries the database kind, which AlarmReceiver passes to
        // NotificationDatabase.getInstance to reopen the same database.
        scheduleAlarm(context, new Intent(context, AlarmReceiver.class).setAction(notificationDatabase.kind), notification.getNotificationId(), calendar);
    }
}
