/*
 * Tests the month view activity, its four pages and its toolbar menu under Robolectric, against
 * the rule's server. start() resets the static UnfoldableDetailsActivity fields and the
 * ProductionPrefs file before each test, because these outlive an activity and would otherwise
 * carry one test's month or production mode into the next. open() checks that an intent names the
 * month view and builds it; page() returns the fragment in fragment_holder, which menu items 1 to
 * 4 replace. monthView() and menu() are public, so the notepad tests reach the week list the same
 * way.
 */
package ir.galnelia.mahdi.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import androidx.appcompat.widget.Toolbar;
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
import ir.galnelia.mahdi.view.calendar.CalendarFragment;
import ir.galnelia.mahdi.view.calendar.GregorianCalendarFragment;
import ir.galnelia.mahdi.view.calendar.CompassFragment;
import ir.galnelia.mahdi.view.calendar.ConverterFragment;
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
        // commit() writes synchronously, so the cleared prefs are in place before the test builds
        // any screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE).edit().clear().commit();
    }

    static MainActivity open(Intent intent) {
        // Fails with a clear message when nothing was started, or when the intent names some other
        // screen.
        assertNotNull("no screen opened", intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        // Idles so the month's data is loaded before the caller reads the views.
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

    /** The month view opened from the home screen's month button. */
    public static MainActivity monthView() {
        UnfoldableDetailsActivity home = home();
        // The spring center button selects month 2, which the first test checks by the month's
        // name.
        home.findViewById(R.id.spring_month_center).performClick();
        return open(shadowOf(home).getNextStartedActivity());
    }

    /** Taps item n of the month view's toolbar menu. */
    public static void menu(MainActivity main, int item) {
        // performIdentifierAction returns false when no item has that id, so the assert fails if
        // the menu ids change.
        assertTrue(((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0));
        OnlineMenuTest.idle();
    }

    /**
     * The month opened by the spring button is titled with the second month, and fajr is shown as
     * two groups of two Persian digits. Tapping day 10 shows that date and its stored event.
     * Jumping to a later date shows its holiday and makes the event card visible.
     */
    @Test
    public void aMonthButtonOpensThatMonthWithItsEventsHolidaysAndPrayerTimes() {
        MainActivity main = monthView();
        CalendarFragment calendar = (CalendarFragment) page(main);
        View view = calendar.getView();
        assertTrue(text(view, R.id.changeviewpager).startsWith("اردیبهشت"));
        // Only the hh:mm shape is checked, in Persian digits, so the exact time can vary with the
        // day.
        assertTrue(text(view, R.id.fajr).matches("[۰-۹]{2}:[۰-۹]{2}"));

        OnlineMenuTest.tap(view.findViewById(R.id.calendar_pager), "۱۰");
        assertTrue(text(view, R.id.shamsi_date).startsWith("۱۰ اردیبهشت"));
        assertEquals("روز ملی صندوق", text(view, R.id.event_title));

        // goToDate takes year, month and day and jumps there without any tap.
        calendar.goToDate(new calendar.CalendarDay(1405, 3, 1));
        assertEquals("جشن سالانه", text(view, R.id.holiday_title));
        assertEquals(View.VISIBLE, view.findViewById(R.id.cardEvent).getVisibility());
    }

    static MainActivity calendar() {
        // A bare intent opens the month view without the home screen's sync or month choice.
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /**
     * Menu item 2 shows the Gregorian page; showing December and tapping day 25 fills that day's
     * holiday and its written-out Gregorian date.
     */
    @Test
    public void theGregorianPageShowsTheEventOfADay() {
        MainActivity main = calendar();
        menu(main, 2);
        View view = ((GregorianCalendarFragment) page(main)).getView();
        com.prolificinteractive.materialcalendarview.MaterialCalendarView month = view.findViewById(R.id.calendarView);
        month.setCurrentDate(org.threeten.bp.LocalDate.of(2026, 12, 1));
        OnlineMenuTest.tap(month, "25");
        assertEquals("کریسمس", text(view, R.id.holiday_title));
        assertEquals("25 December 2026", text(view, R.id.gregorian_date));
    }

    /**
     * The orientation sensor is added before the activity is built, so it is already there when
     * the compass page looks for it. An azimuth of 100 is then sent. The private bearing must be
     * 15 within 0.01, and the Qibla direction 217 within one degree.
     */
    @Test
    public void theCompassPageTurnsWithTheSensorAndPointsToTheQibla() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = org.robolectric.shadows.ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        MainActivity main = calendar();
        menu(main, 3);
        ir.galnelia.mahdi.view.QiblaCompassView compass = ((CompassFragment) page(main)).compassView;
        shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(orientation, new float[]{100, 0, 0}).build());
        assertEquals(15f, field(compass, "bearing"), 0.01);
        // Arak: the Qibla lies south-west
        assertEquals(217, field(compass, "qiblaDirection"), 1);
    }

    /**
     * Reads a private float field by name through reflection. getDeclaredField sees only fields
     * declared on the object's own runtime class, not inherited ones, and throws if the name is
     * absent.
     */
    static float field(Object object, String name) throws Exception {
        java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getFloat(object);
    }

    /** Picks a year (its position in the list), month and day in the converter; returns the first line. */
    static String convert(View view, int year, int month, int day) {
        ((Spinner) view.findViewById(R.id.yearSpinner)).setSelection(year);
        ((Spinner) view.findViewById(R.id.monthSpinner)).setSelection(month - 1);
        ((Spinner) view.findViewById(R.id.daySpinner)).setSelection(day - 1);
        // Spinner positions are zero-based, so month 12 is position 11 and day 30 is position 29.
        // The idle lets the selections be handled and date0 refreshed before it is read.
        OnlineMenuTest.idle();
        return text(view, R.id.date0);
    }

    @Test
    public void theConverterShowsADateInTheThreeCalendarsAndRefusesDaysThatDoNotExist() {
        MainActivity main = monthView();
        menu(main, 4);
        OnlineMenuTest.idle();
        View view = page(main).getView();
        String error = main.getString(R.string.date_exception);
        int shamsi = 100 - ir.galnelia.mahdi.util.AppSettings.getInstance(main).getToday().getYear();
        assertEquals(error, convert(view, shamsi + 1404, 12, 30));
        // When a date is refused, the extra dates stay hidden.
        assertEquals(View.GONE, view.findViewById(R.id.more_date).getVisibility());
        assertEquals("پنجشنبه، ۳۰ اسفند ۱۴۰۳", convert(view, shamsi + 1403, 12, 30));
        assertEquals("۲۰ مارس ۲۰۲۵", text(view, R.id.date1));
        assertEquals("۲۰ رمضان ۱۴۴۶", text(view, R.id.date2));

        ((Spinner) view.findViewById(R.id.calendarTypeSpinner)).setSelection(1);
        OnlineMenuTest.idle();
        // The Gregorian list counts its positions the same way, from the current Gregorian year.
        // Day 30 of month 2 is refused, and a March date is shown together with its Persian
        // equivalent.
        int gregorian = 100 - java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        assertEquals(error, convert(view, gregorian + 2025, 2, 30));
        assertEquals("جمعه، ۲۱ مارس ۲۰۲۵", convert(view, gregorian + 2025, 3, 21));
        assertEquals("۱ فروردین ۱۴۰۴", text(view, R.id.date1));

        // the lunar calendar: Safar has 29 days
        ((Spinner) view.findViewById(R.id.calendarTypeSpinner)).setSelection(2);
        OnlineMenuTest.idle();
        // Position 100 is the current lunar year, by the same counting as the other two calendars.
        assertEquals(error, convert(view, 100, 2, 30));
    }

    /**
     * Items 1 to 4 swap the page. Items 5 to 15 start screens, each compared with the tools array
     * by class name or, for the chooser, by action; item 14 starts nothing and matches null. None
     * of the later items replaces the page, so the converter from item 4 is still shown at the
     * end.
     */
    @Test
    public void theMenuOpensEachPageAndTool() {
        MainActivity main = monthView();
        Class<?>[] pages = {CalendarFragment.class, GregorianCalendarFragment.class, CompassFragment.class, ConverterFragment.class};
        for (int item = 1; item <= 4; item++) {
            menu(main, item);
            assertEquals(pages[item - 1], page(main).getClass());
        }
        String debug = "ir.sellaren.calendar.debug.";
        String[] tools = {"ir.belnedor.MainActivityNotepad", debug + "notification.activities.MainActivity",
                debug + "medicine.activities.MainActivity", debug + "meeting.activities.MainActivity",
                debug + "Installment.activities.MainActivity", debug + "check.activities.MainActivity",
                debug + "weektodolist.MainActivityNotepad", "ir.dormeVio.okhttp.OneSignalActivity",
                Intent.ACTION_CHOOSER, null, debug + "Bel"};
        for (int item = 5; item <= 15; item++) {
            menu(main, item);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(tools[item - 5], next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        assertTrue(page(main) instanceof ConverterFragment);
    }

    /** The title the toolbar shows, with room to show it. */
    static void assertTitle(MainActivity main, String title) {
        // The title has to be a view with a width above zero, so a title that is present but
        // squeezed to nothing fails.
        View shown = OnlineMenuTest.find(main.findViewById(R.id.toolbar), title);
        assertTrue(title, shown != null && shown.getWidth() > 0);
    }

    @Test
    public void eachPageShowsItsTitleInTheToolbar() {
        MainActivity main = monthView();
        // There is no support action bar, so titles are looked for as views inside the toolbar.
        assertNull(main.getSupportActionBar());
        assertTitle(main, "تقویم نمونه");
        menu(main, 3);
        assertTitle(main, "قبله‌نما");
        menu(main, 4);
        assertTitle(main, "تبدیل تاریخ");
    }

    @Test
    public void theProductionCalendarChooserOpensTheMonthWithTheShiftsDays() {
        home();
        fold.activities.ProfileActivity profile = Robolectric.buildActivity(fold.activities.ProfileActivity.class).setup().visible().get();
        profile.findViewById(R.id.dedicated_calendar).performClick();
        OnlineMenuTest.idle();
        MainActivity main = open(shadowOf(profile).getNextStartedActivity());
        CalendarFragment calendar = (CalendarFragment) page(main);
        calendar.goToDate(new calendar.CalendarDay(1405, 1, 5));
        View view = calendar.getView();
        assertEquals("شیفت صبح", text(view, R.id.event_title));
        assertEquals("کاری", text(view, R.id.holiday_title));
        assertEquals(View.GONE, view.findViewById(R.id.owghat).getVisibility());
    }

    /**
     * Row 3's large right button selects month 11. The month view opened from it shows prayer
     * times for a tapped day, because start() cleared ProductionPrefs. The navigation screen's
     * calendar text opens the month view as well.
     */
    @Test
    public void theMonthGridAndTheNavigationScreenOpenTheMonthView() {
        fold.activities.FoldableListActivity grid = Robolectric.buildActivity(fold.activities.FoldableListActivity.class).setup().visible().get();
        android.widget.ListView rows = grid.findViewById(R.id.foldable_list);
        rows.getAdapter().getView(3, null, rows).findViewById(R.id.month_right_large_2).performClick();
        assertEquals(11, UnfoldableDetailsActivity.selectedMonth);
        Fragment month = page(open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        assertTrue(month instanceof CalendarFragment);
        // the production mode was never set here: a tapped day shows its prayer times
        OnlineMenuTest.tap(month.getView().findViewById(R.id.calendar_pager), "۱۰");
        assertEquals(View.VISIBLE, month.getView().findViewById(R.id.owghat).getVisibility());

        // This one is built with setup() only, without visible(); the click still reaches the
        // view's listener.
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
