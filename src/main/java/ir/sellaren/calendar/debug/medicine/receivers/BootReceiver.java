package ir.sellaren.calendar.debug.medicine.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.sellaren.calendar.debug.c.b.DatabaseHelper;
import ir.sellaren.calendar.debug.c.e.Medicine;
import ir.sellaren.calendar.debug.c.f.AlarmScheduler;
import ir.sellaren.calendar.debug.c.f.CalendarUtils;

import java.util.Calendar;
import java.util.List;

/**
 * This class is notified after device is booted up. It loads the stored
 * medicines and schedules their alarms again.
 */
public class BootReceiver extends BroadcastReceiver {

    /**
     * Alarms do not survive a reboot, so each stored medicine is rescheduled from its start time.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        List<Medicine> meds = databaseHelper.getMedicines(1);
        // Closed right after loading; the loop below only needs the loaded list.
        databaseHelper.close();
        Intent intentAlarm = new Intent(context, AlarmReceiver.class);
        for (Medicine med : meds) {
            Calendar calendar = CalendarUtils.toCalendar(med.getStartTime());
            // Seconds are zeroed so the alarm fires on the minute boundary.
            calendar.set(Calendar.SECOND, 0);
            // One intent is shared; the medicine id keeps each alarm distinct.
            AlarmScheduler.setAlarm(context, intentAlarm, med.getId(), calendar);
        }
    }
}
