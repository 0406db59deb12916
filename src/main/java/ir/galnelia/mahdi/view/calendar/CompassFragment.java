/*
 * Shows a compass page whose needle follows the device's orientation sensor, and turns it into a
 * qibla compass when a saved location exists. onCreateView reads the location from AppSettings,
 * sets the activity title and subtitle, sizes the QiblaCompassView from the display metrics and
 * passes it the coordinates. It then registers an anonymous listener that smooths each azimuth
 * reading and redraws the view. Without a sensor, a dialog is shown instead. onDestroyView
 * unregisters that same listener, so registration and removal are paired across the view's
 * lifetime.
 */
package ir.galnelia.mahdi.view.calendar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import prayertimes.Location;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.galnelia.mahdi.util.AppSettings;
import ir.galnelia.mahdi.view.QiblaCompassView;

public class CompassFragment extends Fragment {

    /**
     * Each reading moves the shown bearing 15% of the way toward the new value. For example, going
     * from 100 toward 120 gives 100 + 0.15 × 20 = 103.
     */
    private static final float LOW_PASS_FILTER_FACTOR = 0.15f;

    /**
     * Stays null when the device has no orientation sensor, and onDestroyView checks it to know
     * whether a listener was registered.
     */
    private Sensor compassSensor;
    private SensorManager sensorManager;
    /**
     * Kept in a field because unregisterListener must receive the same instance that was
     * registered.
     */
    private SensorEventListener sensorListener;
    public QiblaCompassView compassView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_compass, container, false);

        final AppSettings calendarHelper = AppSettings.getInstance(requireContext());
        Location location = calendarHelper.getLocation();

        FragmentActivity activity = requireActivity();
        String title;
        String subtitle;
        // Without a saved location the page stays a plain compass and no coordinates reach the
        // view.
        if (location == null) {
            title = getString(R.string.compass);
            subtitle = "";
        } else {
            title = getString(R.string.qibla_compass);
            subtitle = calendarHelper.getCityName(true);
        }

        calendarHelper.setActivityTitleAndSubtitle(activity, title, subtitle);

        // The listener reads compassView on every event; that field is assigned below, before
        // registration, so no event arrives while it is still null.
        sensorListener = new SensorEventListener() {
            // Starts at 0, so the needle eases up from north over the first readings unless the
            // first reading is already near north.
            float lastBearing = 0;

            private float smoothBearing(float newBearing, float oldBearing) {
                // Readings below 10 or above 350 degrees are taken as they are, so the filter never sweeps across north
                if (Math.abs(180 - newBearing) > 170) {
                    return newBearing;
                } else {
                    return oldBearing + LOW_PASS_FILTER_FACTOR * (newBearing - oldBearing);
                }
            }

            @Override
            public void onSensorChanged(SensorEvent sensorEvent) {
                // values[0] of an orientation event is the azimuth in degrees; storing the result
                // back makes the next reading filter from the bearing now shown.
                lastBearing = smoothBearing(sensorEvent.values[0], lastBearing);
                compassView.setBearing(lastBearing);
                compassView.invalidate();
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
            }
        };

        compassView = (QiblaCompassView) view.findViewById(R.id.compass_view);

        // Get screen size
        DisplayMetrics metrics = new DisplayMetrics();
        // These are whole-display pixel sizes, not the size of the fragment's container.
        requireActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        // Integer math: a height of 1920 gives 1920 − 1920 × 2 / 8 = 1440, three quarters of the
        // screen.
        compassView.setScreenResolution(width, height - (height * 2 / 8));

        if (location != null) {
            compassView.setLongitude(location.getLongitude());
            compassView.setLatitude(location.getLatitude());
            // Both coordinates are set before updateDirection and the redraw request, so they are
            // in place when it runs.
            compassView.updateDirection();
            compassView.invalidate();
        }

        sensorManager = (SensorManager) requireContext().getSystemService(Context.SENSOR_SERVICE);
        compassSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

        if (compassSensor != null) {
            // SENSOR_DELAY_FASTEST asks for events as often as the hardware allows, and each one
            // triggers a redraw.
            sensorManager.registerListener(sensorListener, compassSensor, SensorManager.SENSOR_DELAY_FASTEST);
        } else {
            // With no sensor the view is still returned, with any coordinates set above but no
            // live bearing, and the dialog tells the user why.
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
            builder.setTitle(getString(R.string.compass_not_found_title));
            builder.setMessage(getString(R.string.compass_not_found));
            builder.show();
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is unregistered only when a sensor was found, matching the conditional
        // registration in onCreateView.
        if (compassSensor != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }
}
