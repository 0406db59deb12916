/*
 * Keys of calculate's map, which an EnumMap iterates in declared order.
 */
package prayertimes;

/**
 * The times of day computed by {@link PrayerTimesCalculator}.
 */
public enum PrayerTime {
    FAJR, SUNRISE, DHUHR, ASR, SUNSET, MAGHRIB, ISHA, MIDNIGHT
}
