/*
 * Restores alarms after a reboot. It reads the records returned by getNotifications(1) from the
 * "medicine" database and schedules an AlarmReceiver alarm for each, at the time parsed from its
 * ticker.
 */
package ir.sellaren.calendar.debug.medicine.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fold.utils.NotificationDatabase;
import fold.utils.NotificationData;
import fold.utils.AlarmScheduler;
import fold.utils.CalendarUtils;

import java.util.Calendar;
import java.util.List;

/**
 * This class is notified after device is booted up. It loads the stored
 * medicines and schedules their alarms again.
 */
public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationDatabase databaseHelper = NotificationDatabase.getInstance(context, "medicine");
        List<NotificationData> meds = databaseHelper.getNotifications(1);
        // The list is already loaded, so the database can close before scheduling.
        databaseHelper.close();
        // One intent serves every record; each alarm is told apart by the notification id passed
        // with it.
        Intent intentAlarm = new Intent(context, AlarmReceiver.class);
        for (NotificationData med : meds) {
            Calendar calendar = CalendarUtils.parseCalendar(med.getTicker());
            // Seconds are zeroed so every alarm fires on the minute.
            calendar.set(Calendar.SECOND, 0);
            AlarmScheduler.scheduleAlarm(context, intentAlarm, med.getNotificationId(), calendar);
        }
    }
}
