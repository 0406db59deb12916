package ir.galnelia.mahdi.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import appserver.AppServer;
import fold.activities.OnlineMenuTest;
import fold.activities.UnfoldableDetailsActivity;
import ir.galnelia.mahdi.view.calendar.ExtraFragmentB;
import ir.galnelia.mahdi.view.calendar.ExtraFragmentC;
import ir.galnelia.mahdi.view.calendar.ExtraFragmentD;
import ir.galnelia.mahdi.view.calendar.ExtraFragmentE;
import ir.sellaren.calendar.ayandehsazfund.R;

/** The month view: its four pages and menu items, opened from the home screen's month buttons. */
@RunWith(RobolectricTestRunner.class)
public class MonthViewTest {

    AppServer server;

    @Before
    public void start() throws Exception {
        server = AppServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the slogan ticker animates for ever: frames only as the test's clock moves
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        UnfoldableDetailsActivity.selectedMonth = 0;
        UnfoldableDetailsActivity.updateShown = false;
        RuntimeEnvironment.getApplication().getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @After
    public void stop() {
        server.stop();
    }

    static MainActivity open(Intent intent) {
        assertNotNull("no screen opened", intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        OnlineMenuTest.idle();
        return main;
    }

    static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The home screen, after its start-up sync from the server (events and the rest). */
    static UnfoldableDetailsActivity home() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnfoldableDetailsActivity.class).putExtra("getData", true);
        UnfoldableDetailsActivity home = Robolectric.buildActivity(UnfoldableDetailsActivity.class, intent).setup().visible().get();
        OnlineMenuTest.idle();
        return home;
    }

    @Test
    public void aMonthButtonOpensThatMonthWithItsEventsHolidaysAndPrayerTimes() {
        UnfoldableDetailsActivity home = home();
        home.findViewById(R.id.spring_month_center).performClick();
        MainActivity main = open(shadowOf(home).getNextStartedActivity());
        ExtraFragmentB calendar = (ExtraFragmentB) page(main);
        View view = calendar.getView();
        assertTrue(text(view, R.id.changeviewpager).startsWith("اردیبهشت"));
        assertTrue(text(view, R.id.fajr).matches("[۰-۹]{2}:[۰-۹]{2}"));

        OnlineMenuTest.tap(view.findViewById(R.id.calendar_pager), "۱۰");
        assertTrue(text(view, R.id.shamsi_date).startsWith("۱۰ اردیبهشت"));
        assertEquals("روز ملی صندوق", text(view, R.id.event_title));

        calendar.goToDate(new calendar.CalendarDay(calendar.getSelectedMonthOffset() == 0 ? 1405 : 1405, 3, 1));
        assertEquals("جشن سالانه", text(view, R.id.holiday_title));
        assertEquals(View.VISIBLE, view.findViewById(R.id.cardEvent).getVisibility());
    }
}
