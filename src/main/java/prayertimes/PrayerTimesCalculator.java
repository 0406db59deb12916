/*
 * Fixes the date at local noon and reads the zone offset. It then computes each time in local mean
 * solar time, starting from a rough guess and refining it in two passes, because the sun's
 * position depends on the moment being solved for. Midnight uses the next day's fajr. Only at
 * output is shift applied to turn the times into clock times. Helpers are static and stateless;
 * the only state is the method.
 */
package prayertimes;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Computes the day's prayer times for a place with the usual astronomical formulas: sun
 * declination and equation of time from the Julian day, sunrise and sunset at 0.833 degrees
 * below the horizon, asr with shadow factor 1, and the angles of a {@link CalculationMethod}.
 * Times are in the JVM's default time zone. Where the sun never reaches an angle (far north or
 * south), the angle is clamped to the sun's lowest or highest point.
 */
public class PrayerTimesCalculator {

    /**
     * The usual sunrise and sunset depression, covering refraction and the sun's radius.
     */
    private static final double SUNRISE_ANGLE = 0.833;
    private static final double ASR_SHADOW_FACTOR = 1;

    private final CalculationMethod method;

    public PrayerTimesCalculator(CalculationMethod method) {
        this.method = method;
    }

    /** Returns the eight times of {@code date} (its day in the default time zone) at {@code location}. */
    public Map<PrayerTime, PrayerTimeInfo> calculate(Date date, Location location) {
        TimeZone zone = TimeZone.getDefault();
        Calendar calendar = Calendar.getInstance(zone);
        calendar.setTime(date);
        // Noon keeps the calendar on the requested day and takes the zone offset away from the DST
        // switch hours near midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Milliseconds to hours; e.g. 12,600,000 ms gives 3.5.
        double zoneHours = zone.getOffset(calendar.getTimeInMillis()) / 3600000.0;
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        double lat = location.getLatitude();
        double lng = location.getLongitude();
        // Julian date of local midnight, shifted to the place's mean solar time.
        double jd = julianDate(year, month, day) - lng / (15 * 24);
        // Converts local mean time to clock time: e.g. zone 3.5 h at longitude 51.4 gives 3.5 -
        // 3.4267 = 0.073 h, about 4.4 minutes.
        double shift = zoneHours - lng / 15;

        // Rough starting hours for each time; the passes below replace them.
        double fajr = 5;
        double sunrise = 6;
        double dhuhr = 12;
        double asr = 13;
        double sunset = 18;
        double maghrib = 18;
        double isha = 18;
        double nextFajr = 5;
        // Each pass evaluates the sun at the previous estimate of each time, so the second pass
        // refines the first.
        for (int i = 0; i < 2; i++) {
            fajr = sunAngleTime(jd, lat, method.getFajrAngle(), fajr, true);
            sunrise = sunAngleTime(jd, lat, SUNRISE_ANGLE, sunrise, true);
            dhuhr = midDay(jd, dhuhr);
            asr = asrTime(jd, lat, asr);
            sunset = sunAngleTime(jd, lat, SUNRISE_ANGLE, sunset, false);
            maghrib = sunAngleTime(jd, lat, method.getMaghribAngle(), maghrib, false);
            isha = sunAngleTime(jd, lat, method.getIshaAngle(), isha, false);
            // Fajr of the following day, needed only for midnight.
            nextFajr = sunAngleTime(jd + 1, lat, method.getFajrAngle(), nextFajr, true);
        }
        // Next fajr is on the next day, so 24 is added; e.g. sunset 18.0 and next fajr 4.5 give 18
        // + 10.5/2 = 23.25.
        double midnight = sunset + (nextFajr + 24 - sunset) / 2;

        Map<PrayerTime, PrayerTimeInfo> times = new EnumMap<>(PrayerTime.class);
        times.put(PrayerTime.FAJR, toInfo(fajr + shift));
        times.put(PrayerTime.SUNRISE, toInfo(sunrise + shift));
        times.put(PrayerTime.DHUHR, toInfo(dhuhr + shift));
        times.put(PrayerTime.ASR, toInfo(asr + shift));
        times.put(PrayerTime.SUNSET, toInfo(sunset + shift));
        times.put(PrayerTime.MAGHRIB, toInfo(maghrib + shift));
        times.put(PrayerTime.ISHA, toInfo(isha + shift));
        times.put(PrayerTime.MIDNIGHT, toInfo(midnight + shift));
        return times;
    }

    /** Julian date at 0h UT of a Gregorian date. */
    private static double julianDate(int year, int month, int day) {
        // January and February count as months 13 and 14 of the previous year.
        if (month <= 2) {
            year--;
            month += 12;
        }
        int a = year / 100;
        // Gregorian leap-century correction; e.g. year 2024 gives a = 20 and b = 2 - 20 + 5 = -13.
        int b = 2 - a + a / 4;
        // e.g. 2000-01-01 becomes year 1999, month 13: 2452653 + 428 + 1 - 13 - 1524.5 =
        // 2451544.5.
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /** Returns {declination in degrees, equation of time in hours} at Julian date {@code jd}. */
    private static double[] sunPosition(double jd) {
        // Days since the epoch 2451545.0, noon of 2000-01-01; g is the mean anomaly, q the mean
        // longitude, l the ecliptic longitude and e the obliquity.
        double d = jd - 2451545.0;
        double g = fixAngle(357.529 + 0.98560028 * d);
        double q = fixAngle(280.459 + 0.98564736 * d);
        double l = fixAngle(q + 1.915 * sin(g) + 0.020 * sin(2 * g));
        double e = 23.439 - 0.00000036 * d;
        // Right ascension in hours, found from the ecliptic longitude and the obliquity.
        double ra = Math.toDegrees(Math.atan2(cos(e) * sin(l), cos(l))) / 15;
        double eqt = q / 15 - fixHour(ra);
        double decl = Math.toDegrees(Math.asin(sin(e) * sin(l)));
        return new double[] {decl, eqt};
    }

    /** Solar noon (mean solar time, hours) near {@code time}. */
    private static double midDay(double jd, double time) {
        // time / 24 turns hours into a day fraction, so the sun is taken at that moment of the
        // day.
        double eqt = sunPosition(jd + time / 24)[1];
        // Wrapped into 0..24 hours.
        return fixHour(12 - eqt);
    }

    /** Time at which the sun is {@code angle} degrees below the horizon, before or after noon. */
    private static double sunAngleTime(double jd, double lat, double angle, double time, boolean beforeNoon) {
        double decl = sunPosition(jd + time / 24)[0];
        double noon = midDay(jd, time);
        // Hour-angle cosine; the angle is negated because it is measured below the horizon. A
        // value beyond ±1 means the sun never reaches that angle.
        double cosH = (-sin(angle) - sin(decl) * sin(lat)) / (cos(decl) * cos(lat));
        // Clamped, so 1 gives t = 0 (the time equals noon) and -1 gives 12 hours; degrees over 15
        // give hours.
        double t = Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cosH)))) / 15;
        return noon + (beforeNoon ? -t : t);
    }

    /** Time at which an object's shadow is its noon shadow plus the shadow factor times its length. */
    private static double asrTime(double jd, double lat, double time) {
        double decl = sunPosition(jd + time / 24)[0];
        // The cotangent of the sun's altitude equals the factor plus tan|lat - decl|; e.g. lat
        // 35.7 and decl 20 give atan(1 / 1.281), about 38 degrees.
        double altitude = Math.toDegrees(Math.atan(1 / (ASR_SHADOW_FACTOR + Math.tan(Math.toRadians(Math.abs(lat - decl))))));
        // A negative depression puts the sun above the horizon, and false takes the afternoon
        // side.
        return sunAngleTime(jd, lat, -altitude, time, false);
    }

    private static PrayerTimeInfo toInfo(double hours) {
        // Rounds to whole minutes and then wraps into the day; e.g. 24.5 h becomes 1470, which
        // wraps to 30 (00:30), and -0.25 h becomes -15, which wraps to 1425 (23:45).
        int minutes = (int) Math.round(hours * 60);
        minutes = Math.floorMod(minutes, 24 * 60);
        return new PrayerTimeInfo(minutes / 60, minutes % 60);
    }

    private static double sin(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    private static double cos(double degrees) {
        return Math.cos(Math.toRadians(degrees));
    }

    /**
     * Floor-based wrap into [0, 360), so negatives wrap too; e.g. -30 becomes 330.
     */
    private static double fixAngle(double a) {
        return a - 360 * Math.floor(a / 360);
    }

    /**
     * The same wrap into [0, 24) hours; e.g. -1 becomes 23.
     */
    private static double fixHour(double h) {
        return h - 24 * Math.floor(h / 24);
    }
}
