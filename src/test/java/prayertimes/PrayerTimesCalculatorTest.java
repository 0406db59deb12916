/*
 * Checks the Tehran-method calculation for one date and place, with the JVM default time zone set
 * to Asia/Tehran for each test and restored afterwards. setUp builds the date as 09:00 Tehran
 * time, because Calendar.getInstance uses the default zone, and keeps the resulting map for both
 * tests. One test compares five times to astronomical values within two minutes; the other checks
 * the entry count, the daily order and where midnight falls.
 */
package prayertimes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests {@link PrayerTimesCalculator} for Tehran on 20 March 2024 (1 Farvardin 1403).
 */
public class PrayerTimesCalculatorTest {

    private TimeZone savedZone;
    private Map<PrayerTime, PrayerTimeInfo> times;

    @Before
    public void setUp() {
        // Saved so that tearDown can put it back and later tests in the same JVM keep their own
        // default zone.
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current seconds and milliseconds, so the instant is exactly 09:00 on
        // 20 March.
        calendar.clear();
        calendar.set(2024, Calendar.MARCH, 20, 9, 0);
        times = new PrayerTimesCalculator(CalculationMethod.TEHRAN)
                .calculate(calendar.getTime(), new Location(35.6892, 51.3890));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void tehranTimesMatchAstronomicalValues() {
        // solar noon at 51.389 E in UTC+3:30 with an equation of time of about -7.6 min is 12:12
        assertNear(12, 12, PrayerTime.DHUHR);
        assertNear(6, 8, PrayerTime.SUNRISE);
        assertNear(18, 16, PrayerTime.SUNSET);
        assertNear(4, 44, PrayerTime.FAJR);     // sun 17.7 degrees below the horizon
        assertNear(18, 34, PrayerTime.MAGHRIB); // sun 4.5 degrees below the horizon
    }

    @Test
    public void timesAreInDailyOrderWithMidnightHalfwayToTheNextFajr() {
        // Every PrayerTime constant must have an entry; MIDNIGHT is left out of the order array
        // because it is checked on its own below.
        assertEquals(PrayerTime.values().length, times.size());
        PrayerTime[] order = {PrayerTime.FAJR, PrayerTime.SUNRISE, PrayerTime.DHUHR, PrayerTime.ASR,
                PrayerTime.SUNSET, PrayerTime.MAGHRIB, PrayerTime.ISHA};
        for (int i = 1; i < order.length; i++) {
            // Strict less-than, so two prayers falling on the same minute also fail.
            assertTrue(order[i - 1] + " before " + order[i], minutes(order[i - 1]) < minutes(order[i]));
        }
        int midnight = minutes(PrayerTime.MIDNIGHT);
        // Example: halfway from sunset at 18:16 to Fajr near 04:43 is about 23:30, and halfway
        // from Maghrib at 18:34 is about 23:39; both lie inside this window.
        assertTrue("midnight " + midnight, midnight >= 23 * 60 + 20 && midnight <= 23 * 60 + 45);
    }

    private void assertNear(int hour, int minute, PrayerTime time) {
        // Compares minutes since midnight with a tolerance of two either way; for example, 12:12
        // becomes 732, so 730 to 734 pass.
        assertEquals(time.name(), hour * 60 + minute, minutes(time), 2);
    }

    private int minutes(PrayerTime time) {
        PrayerTimeInfo info = times.get(time);
        return info.getHour() * 60 + info.getMinute();
    }
}
