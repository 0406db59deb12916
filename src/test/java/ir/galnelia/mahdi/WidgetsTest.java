/*
 * Covers two ways today's date leaves ApplicationService. An update broadcast to Widget4x1 starts
 * the service, which fills the widget's date view, and DashClockUpdate publishes what the service
 * computed to a DashClock host. Robolectric only records a started service, so both tests build
 * and start it by hand. The expected values come from AppSettings' today, so the tests hold on
 * whatever day they run.
 */
package ir.galnelia.mahdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.apps.dashclock.api.ExtensionData;
import com.google.android.apps.dashclock.api.internal.IExtension;
import com.google.android.apps.dashclock.api.internal.IExtensionHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import calendar.CalendarDay;
import ir.galnelia.mahdi.service.ApplicationService;
import ir.galnelia.mahdi.util.AppSettings;
import ir.sellaren.calendar.ayandehsazfund.R;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aWidgetUpdateStartsTheServiceWhichShowsTodaysDate() {
        // createWidget registers a widget id with the shadow AppWidgetManager, giving the service
        // a widget view to update.
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Widget4x1.class, R.layout.widget4x1);
        new Widget4x1().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ApplicationService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(ApplicationService.class, started).create().startCommand(0, 1);
        CalendarDay today = AppSettings.getInstance(app).getToday();
        TextView date = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.widget_date);
        String text = date.getText().toString();
        // The expected text is a day of one or two Persian digits, one word for the month, then a
        // four-digit year. The year is checked against today's localized year below.
        assertTrue(text, text.matches("[۰-۹]{1,2} \\S+ [۰-۹]{4}"));
        assertTrue(text, text.endsWith(AppSettings.getInstance(app).localize(String.valueOf(today.getYear()))));
    }

    @Test
    public void theDashClockExtensionPublishesWhatTheServiceComputed() throws Exception {
        Robolectric.buildService(ApplicationService.class).create().startCommand(0, 1);
        DashClockUpdate extension = Robolectric.buildService(DashClockUpdate.class).create().get();
        // Wrapping onBind's binder with Stub.asInterface lets the test call the extension as a
        // DashClock host would.
        IExtension binder = IExtension.Stub.asInterface(extension.onBind(new Intent()));
        List<ExtensionData> published = new ArrayList<>();
        // The host only collects publishUpdate calls; the other callbacks are no-ops.
        binder.onInitialize(new IExtensionHost.Stub() {
            @Override public void publishUpdate(ExtensionData data) { published.add(data); }
            @Override public void addWatchContentUris(String[] uris) { }
            @Override public void removeAllWatchContentUris() { }
            @Override public void setUpdateWhenScreenOn(boolean updateWhenScreenOn) { }
        }, false);
        binder.onUpdate(1);
        // Publishing happens off the calling thread, so the test polls up to 100 times 20 ms,
        // about two seconds, until an update arrives.
        for (int wait = 0; wait < 100 && published.isEmpty(); wait++) {
            Thread.sleep(20);
        }

        // One onUpdate must yield exactly one publish, visible and ending with the month name of
        // today.
        assertEquals(1, published.size());
        assertTrue(published.get(0).visible());
        CalendarDay today = AppSettings.getInstance(app).getToday();
        assertTrue(published.get(0).status().endsWith(AppSettings.getInstance(app).getMonthName(today)));
    }
}
