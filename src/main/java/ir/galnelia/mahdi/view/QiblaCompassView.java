/*
 * Draws a circle with two needles, both turned against the device bearing: a red one toward north
 * and a shorter green one toward the Qibla. The place is set through setLatitude and setLongitude,
 * and updateDirection must run after them to recompute the stored direction, which onDraw only
 * reads. The setters only store their values; the view shows them when it is next drawn.
 */
package ir.galnelia.mahdi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A compass dial turned by the device's bearing, with the north needle and the direction of the
 * Qibla (the Kaaba in Mecca) from the place given by latitude and longitude.
 */
public class QiblaCompassView extends View {

    static final double KAABA_LATITUDE = 21.4225;
    static final double KAABA_LONGITUDE = 39.8262;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float bearing;
    private double latitude;
    private double longitude;
    /** Degrees clockwise from north. */
    private float qiblaDirection;
    private int width;
    private int height;

    public QiblaCompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6);
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setScreenResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Works out the great-circle direction to the Kaaba from the place set. */
    public void updateDirection() {
        double lat = Math.toRadians(latitude);
        double kaabaLat = Math.toRadians(KAABA_LATITUDE);
        double deltaLong = Math.toRadians(KAABA_LONGITUDE - longitude);
        // This is the initial bearing along the great circle: atan2 of sin Δλ over cos φ·tan φk −
        // sin φ·cos Δλ, which gives a value from −180 to 180 degrees.
        double direction = Math.toDegrees(Math.atan2(Math.sin(deltaLong),
                Math.cos(lat) * Math.tan(kaabaLat) - Math.sin(lat) * Math.cos(deltaLong)));
        // Adding 360 and taking the remainder maps the result into 0 to 360, so −30 becomes 330.
        qiblaDirection = (float) ((direction + 360) % 360);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A positive size set through setScreenResolution caps the drawing area; a size of zero
        // means the view's own size is used.
        int w = width > 0 ? Math.min(width, getWidth()) : getWidth();
        int h = height > 0 ? Math.min(height, getHeight()) : getHeight();
        float cx = w / 2f, cy = h / 2f, r = Math.min(w, h) / 2f * 0.9f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        needle(canvas, cx, cy, r, -bearing, Color.RED);
        needle(canvas, cx, cy, r * 0.8f, qiblaDirection - bearing, Color.rgb(0, 128, 0));
    }

    private void needle(Canvas canvas, float cx, float cy, float length, float degrees, int color) {
        double angle = Math.toRadians(degrees);
        paint.setColor(color);
        // The angle is measured clockwise from straight up. sin gives the x offset, and y is
        // subtracted because screen y grows downward, so 90 degrees points right.
        canvas.drawLine(cx, cy, cx + (float) (length * Math.sin(angle)), cy - (float) (length * Math.cos(angle)), paint);
    }
}
