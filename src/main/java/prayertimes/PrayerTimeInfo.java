/*
 * Immutable. When made by the calculator, hour is always 0..23 and minute 0..59, wrapped around
 * midnight.
 */
package prayertimes;

/**
 * One time of day on the 24-hour clock, to the minute.
 */
public class PrayerTimeInfo {

    private final int hour;
    private final int minute;

    public PrayerTimeInfo(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
