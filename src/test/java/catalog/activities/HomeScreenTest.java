/*
 * Drives the home screen activity under Robolectric against the server that the JUnit rule
 * provides, checking its start-up sync, update dialog, season cards, buttons and back key. Each
 * test builds the screen through home(), which passes the getData extra and idles, so the sync's
 * replies are stored before any assertion runs. opened() then reports which screen a tap started.
 * The rule's server records the requests it gets, so device registrations are counted through
 * received(). Two tests repoint the static AppUtils.menuUrl and restore it in a finally block,
 * because that field is shared with every later test in the same process.
 */
package catalog.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import appserver.StandInServer;
import fold.activities.OnlineMenuTest;
import fold.activities.UnfoldableDetailsActivity;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.galnelia.mahdi.util.AppSettings;
import ir.sellaren.calendar.ayandehsazfund.R;

/** The home screen of this build: its start-up sync, season cards, buttons and back press. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own server
     * object, and the registration counts asserted through received() are read from that object
     * alone.
     */
    @Rule
    public final StandInServer server = StandInServer.withPausedFrames();

    /** The home screen as Splash opens it: with the start-up sync. */
    public static CalendarActivity home() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalendarActivity.class).putExtra("getData", true);
        // setup() runs create, start and resume; visible() attaches the window, so clicks and view
        // animations act as they would on a shown screen.
        CalendarActivity home = Robolectric.buildActivity(CalendarActivity.class, intent).setup().visible().get();
        // Idling here lets the sync's replies be applied, so callers can assert on the database
        // and the views straight away.
        OnlineMenuTest.idle();
        return home;
    }

    /**
     * Returns the class name of the next started activity, or the intent's action when it has no
     * component, as with a chooser or a view intent. Robolectric removes each intent from the
     * shadow's queue as it is read, so a second call sees the next start.
     */
    static String opened(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Gives a readable failure instead of a NullPointerException when a tap started nothing.
        assertNotNull("no screen opened", next);
        return next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /**
     * After a single home(), none of the six tables may have a pending change left. There must be
     * four default images and a calendar, an unread notification with the settings icon animating,
     * the slogan text, and exactly one device registration carrying this device's brand.
     */
    @Test
    public void theStartUpSyncStoresEachChangedTableStartsTheTickerAndRegistersTheDevice() {
        CalendarActivity home = home();
        ContentDbWriter db = new ContentDbWriter(home);
        for (String table : new String[]{"package", "slogan", "default_image", "splash", "events", "calendars"}) {
            assertNull(table + " still pending", db.getPendingChange(table));
        }
        assertEquals(4, db.getDefaultImages().size());
        assertNotNull(db.getCalendar());
        assertTrue(db.hasUnreadNotifications(false));
        assertNotNull("unread messages make the message icon blink", home.findViewById(R.id.setting).getAnimation());
        assertEquals("شعار سال", ((TextView) home.findViewById(R.id.store_slogan)).getText().toString().trim());
        // Exactly one registration, so the start-up sync must not register the device more than
        // once per start.
        assertEquals(1, server.received("devices").size());
        assertEquals(android.os.Build.BRAND, server.received("devices").get(0).get("brand").getAsString());
    }

    /**
     * The first home() shows the update dialog, and its negative button sends a second device
     * registration. A second home() shows the dialog again, and its positive button starts a VIEW
     * intent for the package download and finishes the home screen.
     */
    @Test
    public void theUpdateDialogOffersTheNewVersionAndItsCancelRegistersTheDeviceAgain() {
        CalendarActivity home = home();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("نسخه جدید برنامه آماده است", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        ((androidx.appcompat.app.AlertDialog) update).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        OnlineMenuTest.idle();
        // One registration comes from the start-up sync and one from the cancel.
        assertEquals(2, server.received("devices").size());

        // The new screen shows a new dialog, so getLatestDialog below returns that one and not the
        // dismissed first dialog.
        home = home();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OnlineMenuTest.idle();
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://localhost:18080/apk/app.apk", download.getDataString());
        assertTrue(home.isFinishing());
    }

    /**
     * Stores an offered version 1.9 and makes the installed versionName 1.10. Compared as text,
     * 1.10 sorts before 1.9, but compared number by number 10 is greater than 9, so no update
     * dialog may appear. The shown-dialog count is taken before the second home(), so only dialogs
     * from that start could change it.
     */
    @Test
    public void aVersionNewerByItsNumbersThanTheStoredOfferIsNotOfferedAnUpdate() {
        home();
        ContentDbWriter db = new ContentDbWriter(RuntimeEnvironment.getApplication());
        models.ApplicationVersion offered = db.getApplicationVersion();
        offered.setAppVersion("1.9");
        db.saveAppVersion(offered);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // getInternalMutablePackageInfo changes the versionName the package manager reports for
        // this app without reinstalling it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.10";
        int shown = ShadowDialog.getShownDialogs().size();
        home();
        assertEquals("1.10 is not offered 1.9", shown, ShadowDialog.getShownDialogs().size());
    }

    /**
     * The first card depends on today's season, so the expected id is looked up by the season's
     * ordinal in the spring-to-winter array instead of being fixed. For example, ordinal 2 expects
     * R.id.autumn first.
     */
    @Test
    public void theCurrentSeasonsCardComesFirstWithItsPicture() {
        CalendarActivity home = home();
        int[] cards = {R.id.spring, R.id.summer, R.id.autumn, R.id.winter};
        int season = AppSettings.getInstance(home).getSeason().ordinal();
        ViewGroup seasons = home.findViewById(R.id.parent);
        assertEquals(cards[season], seasons.getChildAt(0).getId());
        // All four cards remain after the reordering; only their order changes.
        assertEquals(4, seasons.getChildCount());
        assertNotNull(((ImageView) home.findViewById(R.id.season)).getDrawable());
    }

    /**
     * getActive is set to true first, so the test can see a month button clear it, which is what
     * opens the month view in plain mode. The winter top button selects month 10, the spring
     * center button month 2, and the date view main_content sets selectedMonth to 100.
     */
    @Test
    public void theMonthButtonsAndTheDateOpenTheMonthViewInPlainMode() {
        CalendarActivity home = home();
        home.getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE).edit().putBoolean("getActive", true).commit();
        home.findViewById(R.id.winter_month_top).performClick();
        assertEquals(ir.galnelia.mahdi.view.activity.MainActivity.class.getName(), opened(home));
        assertEquals(10, UnfoldableDetailsActivity.selectedMonth);
        // The read uses a default of true, so the assert passes only if the key is stored as
        // false; a removed key would read as true and fail.
        assertFalse(home.getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE).getBoolean("getActive", true));
        home.findViewById(R.id.spring_month_center).performClick();
        assertEquals(2, UnfoldableDetailsActivity.selectedMonth);
        home.findViewById(R.id.main_content).performClick();
        // The date view's intent is consumed without checking its class, which leaves the queue
        // empty for any later read.
        opened(home);
        assertEquals(100, UnfoldableDetailsActivity.selectedMonth);
    }

    /**
     * The organization button fetches the menus before it opens the online screen, which is why
     * the menu table has no pending change and the stored list is not empty after the idle. The
     * other three buttons open their screens with no idle between taps.
     */
    @Test
    public void theButtonsOpenTheOrganizationTheMenuListTheMessagesAndTheProfile() {
        CalendarActivity home = home();
        home.findViewById(R.id.organization).performClick();
        OnlineMenuTest.idle();
        assertEquals(fold.activities.OnlineActivity.class.getName(), opened(home));
        ContentDbWriter db = new ContentDbWriter(home);
        assertNull("the menus were fetched first", db.getPendingChange("menu"));
        assertFalse(db.loadAllMenus(false).isEmpty());

        home.findViewById(R.id.news).performClick();
        assertEquals(ir.dormeVio.testcalendar.CreateMenu.class.getName(), opened(home));
        home.findViewById(R.id.setting).performClick();
        assertEquals(ir.dormeVio.okhttp.OneSignalActivity.class.getName(), opened(home));
        home.findViewById(R.id.user_profile).performClick();
        assertEquals(fold.activities.ProfileActivity.class.getName(), opened(home));
    }

    /**
     * The stored user has no expire_token field, so its expiry cannot be read. The organization
     * button must still open the online screen rather than fail.
     */
    @Test
    public void aStoredUserWhoseTokenExpiryCannotBeReadStillGetsTheHomeScreenAndItsButtons() {
        new ContentDbWriter(RuntimeEnvironment.getApplication()).saveUser(new com.google.gson.Gson().fromJson(
                "{\"status\":true,\"user\":{\"name\":\"مریم\",\"user_name\":\"maryam\",\"access_token\":\"x\"}}", models.Users.class));
        CalendarActivity home = home();
        home.findViewById(R.id.organization).performClick();
        OnlineMenuTest.idle();
        assertEquals(fold.activities.OnlineActivity.class.getName(), opened(home));
    }

    /**
     * Points the static menu address at a path whose reply is not a success. The finally block
     * restores it even if the click throws, so later tests in this process keep the real address.
     */
    @Test
    public void aMenuReplyThatIsNotASuccessStillOpensTheOnlineScreen() {
        CalendarActivity home = home();
        String address = AppUtils.menuUrl;
        AppUtils.menuUrl = AppUtils.baseUrl + "noMenus/";
        try {
            home.findViewById(R.id.organization).performClick();
            OnlineMenuTest.idle();
        } finally {
            AppUtils.menuUrl = address;
        }
        // The online icon stays visible and the online screen still opens, so a failed menu reply
        // still lets the user through.
        assertEquals(android.view.View.VISIBLE, home.findViewById(R.id.navigate_online_icon).getVisibility());
        assertEquals(fold.activities.OnlineActivity.class.getName(), opened(home));
    }

    /**
     * The online screen is visited as a guest first, then a login follows. The members-only
     * category and message must appear afterwards, so whatever the guest visit fetched must not be
     * kept in place of the members' data.
     */
    @Test
    public void afterAGuestsVisitALogInBringsTheMembersMenuAndMessage() {
        CalendarActivity home = home();
        home.findViewById(R.id.organization).performClick();
        OnlineMenuTest.idle();
        opened(home);
        fold.activities.ProfileActivity profile = fold.activities.ProfileTest.logIn("maryam", "secret123");
        profile.findViewById(R.id.menu).performClick();
        OnlineMenuTest.idle();
        // The profile's menu tap started this intent; building OnlineActivity from it gives the
        // grid the user would see.
        android.app.Activity grid = Robolectric.buildActivity(fold.activities.OnlineActivity.class, shadowOf(profile).getNextStartedActivity()).setup().visible().get();
        assertNotNull(OnlineMenuTest.find(grid.findViewById(R.id.categories), "ویژه اعضا"));
        profile.findViewById(R.id.inbox).performClick();
        OnlineMenuTest.idle();
        android.app.Activity inbox = Robolectric.buildActivity(ir.dormeVio.okhttp.OneSignalActivity.class, shadowOf(profile).getNextStartedActivity()).setup().visible().get();
        assertNotNull(OnlineMenuTest.find(inbox.findViewById(R.id.recyclerID), "پیام ویژه اعضا"));
    }

    /**
     * With no production data, showProductionDialog shows a warning message. Running
     * EventProductionsTask against the production address then opens the month view with
     * productionActive true and shift 1, and stores getActive as true.
     */
    @Test
    public void theProductionChooserOpensTheShiftsCalendarOrWarnsWhenThereIsNone() {
        CalendarActivity home = home();
        home.showProductionDialog();
        assertEquals("هیچ تاریخ اختصاصی برای شما تنظیم نشده است.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // home.new is required because EventProductionsTask is an inner class tied to this
        // activity instance.
        home.new EventProductionsTask().execute(AppUtils.productionUrl + AppUtils.appVersionCode);
        OnlineMenuTest.idle();
        Intent month = shadowOf(home).getNextStartedActivity();
        assertEquals(ir.galnelia.mahdi.view.activity.MainActivity.class.getName(), month.getComponent().getClassName());
        assertTrue(month.getBooleanExtra("productionActive", false));
        assertEquals("1", month.getStringExtra("productionShift"));
        assertTrue(home.getSharedPreferences("ProductionPrefs", Context.MODE_PRIVATE).getBoolean("getActive", false));
    }

    /**
     * The first back press only shows the click toast. The second comes straight after it, well
     * inside two seconds, and finishes the screen.
     */
    @Test
    public void theBackKeyLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        CalendarActivity home = home();
        OnlineMenuTest.idle();
        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertEquals(home.getString(R.string.click), ShadowToast.getTextOfLatestToast());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
