/*
 * Finds the first of fajr, dhuhr and maghrib that is still ahead of the clock and hands its time
 * to AlarmScheduler. PrayerTimesCalculator supplies the times, using the method and location from
 * AppSettings. Each day's times become Calendars on that date and are tried in order. At most one
 * alarm is set per call, and none when no time in the two days tried is ahead.
 */
package alarm;

import android.content.Context;

import java.util.Calendar;
import java.util.Map;

import ir.galnelia.mahdi.util.AppSettings;
import prayertimes.PrayerTime;
import prayertimes.PrayerTimeInfo;
import prayertimes.PrayerTimesCalculator;

/**
 * Sets the prayer alarm for the next athan (fajr, dhuhr or maghrib) at the calendar's place, so
 * that it stands again after a reboot and after each athan.
 */
public class AlarmRestorer {

    /**
     * Kept in the order they fall in a day, so the first future one found is the next athan.
     */
    static final PrayerTime[] ATHAN_TIMES = {PrayerTime.FAJR, PrayerTime.DHUHR, PrayerTime.MAGHRIB};

    public static void restore(Context context) {
        AppSettings settings = AppSettings.getInstance(context);
        PrayerTimesCalculator calculator = new PrayerTimesCalculator(settings.getCalculationMethod());
        Calendar day = Calendar.getInstance();
        // Two days are enough: after today's maghrib the next athan is tomorrow's fajr.
        for (int days = 0; days < 2; days++) {
            Map<PrayerTime, PrayerTimeInfo> times = calculator.calculate(day.getTime(), settings.getLocation());
            for (PrayerTime prayer : ATHAN_TIMES) {
                // A clone, so day keeps its date for the next prayer and for the move to tomorrow.
                Calendar at = (Calendar) day.clone();
                at.set(Calendar.HOUR_OF_DAY, times.get(prayer).getHour());
                at.set(Calendar.MINUTE, times.get(prayer).getMinute());
                at.set(Calendar.SECOND, 0);
                at.set(Calendar.MILLISECOND, 0);
                if (at.getTimeInMillis() > System.currentTimeMillis()) {
                    new AlarmScheduler(context).scheduleAlarm(at.getTimeInMillis());
                    return;
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
