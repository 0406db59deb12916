/*
 * Starts the app the way the manifest's launcher does and follows the hand-over to the home
 * screen, checking the dates, the pictures loaded from the StandInServer rule and the launcher's
 * refusals. splash and handOver are chained by every startup test: the first starts the launch
 * activity and the second advances the main looper past its delay and builds the activity it
 * started. shoot renders a screen's decor view into a PNG, and assertShowsServed polls an
 * ImageView until its centre pixel matches the served file. The fixed screen qualifier makes the
 * rendered size the same on every run.
 */
package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import appserver.StandInServer;
import calendar.CalendarDay;
import catalog.activities.CalendarActivity;
import ir.galnelia.mahdi.util.AppSettings;
import ir.sellaren.calendar.ayandehsazfund.R;

/**
 * The app's start as a person sees it: the launcher of the manifest, then the screen it hands over
 * to. Each screen is written to target/ as a PNG (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    /**
     * Each test gets its own server rule, so data the launcher fetched in one test does not carry
     * over.
     */
    @Rule
    public final StandInServer server = StandInServer.withPausedFrames();

    /**
     * Measures and lays out the decor view at exactly the display size and then draws it. With
     * w360dp-h640dp at xhdpi, a density of 2, the PNG is 720 by 1280 pixels. The target directory
     * must already exist, or FileOutputStream throws FileNotFoundException; an existing file with
     * the same name is overwritten.
     */
    static void shoot(Activity screen, String name) throws Exception {
        View root = screen.getWindow().getDecorView();
        android.util.DisplayMetrics size = screen.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, size.widthPixels, size.heightPixels);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Waits for the picture loaders until the view shows the colour of the stand-in's file. */
    public static void assertShowsServed(android.widget.ImageView view, String file) throws Exception {
        // The expected colour is the served file's top-left pixel while the view is sampled at its
        // centre, so the check only holds for pictures whose corner and centre colours match.
        int served = javax.imageio.ImageIO.read(new java.io.File("stubs/server/files/" + file)).getRGB(0, 0);
        // At most 100 rounds of a real 100 ms park plus 100 ms of looper time, about 10 s in all.
        // Parking lets loader threads finish, and idling delivers the results they posted to the
        // main thread.
        for (int i = 0; i < 100 && colour(view) != served; i++) {
            java.util.concurrent.locks.LockSupport.parkNanos(100_000_000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The file name is the failure message, so a timeout shows which picture never arrived.
        assertEquals(file, served, colour(view));
    }

    static int colour(android.widget.ImageView view) {
        // instanceof is false for a null drawable, so a view that shows nothing, or shows a
        // non-bitmap drawable, samples as 0.
        Bitmap shown = view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                ? ((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap() : null;
        // The centre is found by integer halving: a 100 by 50 bitmap is sampled at (50, 25).
        return shown == null ? 0 : shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /** The manifest's launcher, started. */
    static Activity splash() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
        Class<? extends Activity> first = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(first, launcher).setup().visible().get();
    }

    /** The home screen the launcher hands over to after its 3 s. */
    static CalendarActivity handOver(Activity splash) {
        // Idling 4 s gives a second of margin beyond the launcher's delay before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the launcher handed over to no screen", next);
        assertEquals(CalendarActivity.class.getName(), next.getComponent().getClassName());
        // The home screen is built from the launcher's own intent, so any extras it passes are
        // kept.
        return Robolectric.buildActivity(CalendarActivity.class, next).setup().visible().get();
    }

    @Test
    public void theLauncherHandsOverToTheHomeScreenWithTodaysDate() throws Exception {
        Activity splash = splash();
        shoot(splash, "screen-1-" + splash.getClass().getSimpleName());
        Activity home = handOver(splash);
        // One more second of looper time lets the home screen's posted work finish before its
        // screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shoot(home, "screen-2-" + home.getClass().getSimpleName());
        CalendarDay today = AppSettings.getInstance(home).getToday();
        String year = AppSettings.getInstance(home).localize(String.valueOf(today.getYear()));
        String shown = ((TextView) home.findViewById(R.id.time_year)).getText().toString();
        // Either localized or plain ASCII digits of the year are accepted.
        assertTrue(shown, shown.contains(year) || shown.contains(String.valueOf(today.getYear())));
        AppSettings settings = AppSettings.getInstance(home);
        calendar.CalendarDate civil = new calendar.CalendarDate(java.util.Calendar.getInstance());
        assertTrue(((TextView) home.findViewById(R.id.time_gregorian)).getText().toString()
                .contains(settings.localize(String.valueOf(civil.getYear()))));
        assertTrue(((TextView) home.findViewById(R.id.time_lunar)).getText().toString()
                .contains(settings.localize(String.valueOf(calendar.CalendarConverter.gregorianToIslamic(civil, settings.getIslamicOffset()).getYear()))));
        assertTrue("the launcher fetched the messages once the network was up",
                new ir.dormeVio.okhttp.ContentDbWriter(home).getNotificationUpdatedAt() != null);
    }

    @Test
    public void theSplashTheSeasonCardAndTheGalleryShowTheServedPictures() throws Exception {
        // The launcher runs twice; only the second start and its hand-over are checked against the
        // served pictures.
        handOver(splash());
        OnlineMenuTest.idle();
        Activity splash = splash();
        assertShowsServed(splash.findViewById(R.id.mainlayout), "img/splash1.png");
        CalendarActivity home = handOver(splash);
        // The season's ordinal indexes the name array, for example ordinal 2 gives "autumn" and
        // the file img/autumn.png. This depends on the enum's order, and a fifth constant would
        // throw ArrayIndexOutOfBoundsException.
        String season = new String[]{"spring", "summer", "autumn", "winter"}[AppSettings.getInstance(home).getSeason().ordinal()];
        assertShowsServed(home.findViewById(R.id.season), "img/" + season + ".png");

        home.findViewById(R.id.organization).performClick();
        OnlineMenuTest.idle();
        // The online menu opens from the intent queued by the home screen's organization click.
        Activity online = OnlineMenuTest.open(OnlineActivity.class, shadowOf(home).getNextStartedActivity());
        OnlineMenuTest.tap(online.findViewById(R.id.categories), "گالری تصاویر");
        // The gallery's intent is read from the application-wide queue, after tapping a category
        // by its label text.
        Activity gallery = OnlineMenuTest.open(ir.dormeVio.testcalendar.GalleryActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity grid = OnlineMenuTest.open(ir.mzelzoghbi.zgallery.ZGridActivity.class, shadowOf(gallery).getNextStartedActivity());
        OnlineMenuTest.idle();
        // The content root's first child is the grid page; its second child's first child is taken
        // as an ImageView, so a change to the grid layout breaks these casts.
        android.view.ViewGroup page = (android.view.ViewGroup) ((android.view.ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        assertShowsServed((android.widget.ImageView) ((android.view.ViewGroup) page.getChildAt(1)).getChildAt(0), "img/g2.png");
    }

    /** Starts the launcher and lets the refusal's 5 s pass: it must close without handing over. */
    static void assertRefused(String message) {
        // The activity is not made visible; 6 s of looper time covers the 5 s refusal delay.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(message, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // Nothing may have been started, so no screen follows a refusal.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aDebuggableBuildAndAVirtualDeviceAreRefused() {
        // The debuggable flag is set on the shared application info and cleared again before the
        // second check, so that check fails only because of the fingerprint.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
        assertRefused("این برنامه قابل اجرا در حالت خطایابی نیست.");
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
        // The fingerprint set here is the one this test expects the launcher to refuse as a
        // virtual device.
        org.robolectric.shadows.ShadowBuild.setFingerprint("generic/sdk_phone_x86/generic_x86:15/user/release-keys");
        assertRefused("این برنامه دستگاه های مجازی را پشتیبانی نمی کند.");
    }
}
