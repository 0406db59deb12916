/*
 * Immutable and not range-checked. The calculator uses the latitude in its trigonometry and
 * divides the longitude by 15 to get hours.
 */
package prayertimes;

/**
 * A place on earth: latitude (north positive) and longitude (east positive) in degrees.
 */
public class Location {

    private final double latitude;
    private final double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
