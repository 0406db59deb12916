/*
 * Drives the prayer alarm chain through Robolectric shadows. Boot must arm one alarm at the next
 * fajr, dhuhr or maghrib, set PREF_KEY_ALARM_STARTED and post one notification. The alarm receiver
 * must open AthanActivity, which shows the time and re-arms the next alarm. nextAthan recomputes
 * the expected trigger from the app's own AppSettings, so both tests compare against the
 * calculator rather than a fixed clock.
 */
package alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Map;

import ir.galnelia.mahdi.util.AppSettings;
import ir.galnelia.mahdi.view.activity.AthanActivity;
import ir.sellaren.calendar.ayandehsazfund.R;
import prayertimes.PrayerTime;
import prayertimes.PrayerTimeInfo;
import prayertimes.PrayerTimesCalculator;

@RunWith(RobolectricTestRunner.class)
public class PrayerAlarmTest {

    final Application app = RuntimeEnvironment.getApplication();

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The earliest fajr, dhuhr or maghrib after now, today or tomorrow. */
    long nextAthan() {
        AppSettings settings = AppSettings.getInstance(app);
        Calendar day = Calendar.getInstance();
        long best = Long.MAX_VALUE;
        // Two days are scanned so that after today's maghrib the next candidate is tomorrow's
        // fajr; best starts at Long.MAX_VALUE and is lowered by each future time.
        for (int d = 0; d < 2; d++) {
            Map<PrayerTime, PrayerTimeInfo> times = new PrayerTimesCalculator(settings.getCalculationMethod()).calculate(day.getTime(), settings.getLocation());
            for (PrayerTime p : new PrayerTime[]{PrayerTime.FAJR, PrayerTime.DHUHR, PrayerTime.MAGHRIB}) {
                Calendar at = (Calendar) day.clone();
                at.set(Calendar.HOUR_OF_DAY, times.get(p).getHour());
                at.set(Calendar.MINUTE, times.get(p).getMinute());
                // Seconds and milliseconds are zeroed so the result can equal the scheduled
                // trigger exactly under assertEquals.
                at.set(Calendar.SECOND, 0);
                at.set(Calendar.MILLISECOND, 0);
                // Strictly later than now, so a prayer at the current instant counts as passed; at
                // 13:00 with dhuhr 12:10 and maghrib 18:05, best becomes today's 18:05.
                if (at.getTimeInMillis() > System.currentTimeMillis()) best = Math.min(best, at.getTimeInMillis());
            }
            // Calendar.add carries over month and year ends, so the second pass is always the next
            // calendar day.
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return best;
    }

    @Test
    public void bootSetsTheAlarmForTheNextAthanWithItsNotification() {
        new AlarmBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertNotNull(alarm);
        // The single alarm set at boot must fire at the computed next prayer time.
        assertEquals(nextAthan(), alarm.getTriggerAtMs());
        assertTrue(app.getSharedPreferences("prayer_alarm_prefs", Context.MODE_PRIVATE).getBoolean("PREF_KEY_ALARM_STARTED", false));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertNotNull(notifications.getNotificationChannel("203"));
    }

    @Test
    public void theAlarmOpensTheAthanScreenWhichSetsTheNextOne() {
        new AlarmReceiver().onReceive(app, new Intent());
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(AthanActivity.class.getName(), shown.getComponent().getClassName());
        assertTrue(shown.getBooleanExtra("ALARM_WAKEUP_INTENT", false));

        // Built from the started intent so the activity receives the wake-up extra.
        AthanActivity athan = Robolectric.buildActivity(AthanActivity.class, shown).setup().get();
        String time = ((TextView) athan.findViewById(R.id.athan_time)).getText().toString();
        // The shown time must be two pairs of Persian digits around a colon; the failure message
        // prints the actual text.
        assertTrue(time, time.matches("[۰-۹]{2}:[۰-۹]{2}"));
        // Showing the athan screen re-arms the alarm, again at the next prayer after now.
        assertEquals(nextAthan(), alarms().getNextScheduledAlarm().getTriggerAtMs());
        athan.findViewById(R.id.athan_close).performClick();
        assertTrue(athan.isFinishing());
    }
}
