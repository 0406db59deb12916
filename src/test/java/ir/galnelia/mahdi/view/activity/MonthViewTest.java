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

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appserver.StandInServer;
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

    @Rule
    public final StandInServer server = StandInServer.withPausedFrames();

    @Before
    public void start() throws Exception {
        UnfoldableDetailsActivity.selectedMonth = 0;
        UnfoldableDetailsActivity.updateShown = false;
        RuntimeEnvironment.getApplication().getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE).edit().clear().commit();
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

        calendar.goToDate(new calendar.CalendarDay(1405, 3, 1));
        assertEquals("جشن سالانه", text(view, R.id.holiday_title));
        assertEquals(View.VISIBLE, view.findViewById(R.id.cardEvent).getVisibility());
    }

    static MainActivity calendar() {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void theGregorianPageShowsTheEventOfADay() {
        MainActivity main = calendar();
        main.selectMenu(2);
        OnlineMenuTest.idle();
        View view = ((ExtraFragmentC) page(main)).getView();
        com.prolificinteractive.materialcalendarview.MaterialCalendarView month = view.findViewById(R.id.calendarView);
        month.setCurrentDate(org.threeten.bp.LocalDate.of(2026, 12, 1));
        OnlineMenuTest.tap(month, "25");
        assertEquals("کریسمس", text(view, R.id.holiday_title));
        assertEquals("25 December 2026", text(view, R.id.gregorian_date));
    }

    @Test
    public void theCompassPageTurnsWithTheSensorAndPointsToTheQibla() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        MainActivity main = calendar();
        main.selectMenu(3);
        OnlineMenuTest.idle();
        ir.galnelia.mahdi.view.QiblaCompassView compass = ((ExtraFragmentD) page(main)).compassView;
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(orientation, new float[]{100, 0, 0}).build());
        assertEquals(15f, field(compass, "bearing"), 0.01);
        // Arak: the Qibla lies south-west
        assertEquals(217, field(compass, "qiblaDirection"), 1);
    }

    static float field(Object object, String name) throws Exception {
        java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(object);
    }

    @Test
    public void theConverterShowsADateInTheThreeCalendars() {
        MainActivity main = calendar();
        main.selectMenu(4);
        OnlineMenuTest.idle();
        OnlineMenuTest.idle();
        View view = ((ExtraFragmentE) page(main)).getView();
        Spinner year = view.findViewById(R.id.yearSpinner);
        year.setSelection(100 + 1405 - ir.galnelia.mahdi.util.AppSettings.getInstance(main).getToday().getYear());
        ((Spinner) view.findViewById(R.id.monthSpinner)).setSelection(0);
        ((Spinner) view.findViewById(R.id.daySpinner)).setSelection(0);
        OnlineMenuTest.idle();
        assertEquals("شنبه، ۱ فروردین ۱۴۰۵", text(view, R.id.date0));
        assertEquals("۲۱ مارس ۲۰۲۶", text(view, R.id.date1));
        assertEquals("۲ شوال ۱۴۴۷", text(view, R.id.date2));
    }

    @Test
    public void theMenuItemsOpenTheNotepadsTheInboxAndShareTheApp() {
        MainActivity main = calendar();
        main.selectMenu(5);
        assertEquals(ir.belnedor.MainActivityNotepad.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.selectMenu(11);
        assertEquals(ir.sellaren.calendar.debug.weektodolist.MainActivityNotepad.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.selectMenu(12);
        assertEquals("ir.dormeVio.okhttp.OneSignalActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.selectMenu(13);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertTrue(page(main) instanceof ExtraFragmentB);
    }

    @Test
    public void theProductionCalendarChooserOpensTheMonthWithTheShiftsDays() {
        home();
        fold.activities.ProfileActivity profile = Robolectric.buildActivity(fold.activities.ProfileActivity.class).setup().visible().get();
        profile.findViewById(R.id.dedicated_calendar).performClick();
        OnlineMenuTest.idle();
        MainActivity main = open(shadowOf(profile).getNextStartedActivity());
        ExtraFragmentB calendar = (ExtraFragmentB) page(main);
        calendar.goToDate(new calendar.CalendarDay(1405, 1, 5));
        View view = calendar.getView();
        assertEquals("شیفت صبح", text(view, R.id.event_title));
        assertEquals("کاری", text(view, R.id.holiday_title));
        assertEquals(View.GONE, view.findViewById(R.id.owghat).getVisibility());
    }

    @Test
    public void theMonthGridAndTheNavigationScreenOpenTheMonthView() {
        fold.activities.FoldableListActivity grid = Robolectric.buildActivity(fold.activities.FoldableListActivity.class).setup().visible().get();
        android.widget.ListView rows = grid.findViewById(R.id.foldable_list);
        rows.getAdapter().getView(3, null, rows).findViewById(R.id.month_right_large_2).performClick();
        assertEquals(11, UnfoldableDetailsActivity.selectedMonth);
        assertTrue(page(open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())) instanceof ExtraFragmentB);

        fold.activities.Fold_navigation navigation = Robolectric.buildActivity(fold.activities.Fold_navigation.class).setup().get();
        navigation.findViewById(R.id.calendar_text).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(navigation).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theImageScreenShowsItsPicture() {
        fold.activities.ImageActivity image = Robolectric.buildActivity(fold.activities.ImageActivity.class).setup().get();
        assertNotNull(((android.widget.ImageView) image.findViewById(R.id.photo_view)).getDrawable());
    }
}
