/*
 * Each constant passes its angles in the order fajr, isha, maghrib, and PrayerTimesCalculator
 * reads them through the getters.
 */
package prayertimes;

/**
 * A prayer-time convention: the sun's depression angles (degrees below the horizon) for fajr,
 * isha and maghrib. Both methods put midnight halfway between sunset and the next fajr.
 */
public enum CalculationMethod {
    /** Institute of Geophysics, University of Tehran. */
    TEHRAN(17.7, 14, 4.5),
    /** Shia Ithna Ashari, Leva Institute, Qom. */
    JAFARI(16, 14, 4);

    /**
     * All three are passed to sunAngleTime as depression angles; a larger fajr angle gives an
     * earlier fajr, and a larger isha angle a later isha.
     */
    private final double fajrAngle;
    private final double ishaAngle;
    private final double maghribAngle;

    /**
     * The order is fajr, isha, then maghrib, which differs from the order the times fall in.
     */
    CalculationMethod(double fajrAngle, double ishaAngle, double maghribAngle) {
        this.fajrAngle = fajrAngle;
        this.ishaAngle = ishaAngle;
        this.maghribAngle = maghribAngle;
    }

    public double getFajrAngle() {
        return fajrAngle;
    }

    public double getIshaAngle() {
        return ishaAngle;
    }

    public double getMaghribAngle() {
        return maghribAngle;
    }
}
