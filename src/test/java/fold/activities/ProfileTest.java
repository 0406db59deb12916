/*
 * Tests the profile, login, registration, password-change and logout screens under Robolectric
 * against the rule's server. logIn() walks from a fresh profile through the login screen and
 * returns the profile opened after success, or null when nothing opened; the wrong-password checks
 * rely on that null. holdRequests() and answer() route the paused AsyncTask executor into a list,
 * so a test can close a screen while its request is still outstanding and then run the work.
 * logIn() is public because HomeScreenTest reuses it for its members' checks.
 */
package fold.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import appserver.StandInServer;
import catalog.activities.HomeScreenTest;
import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;
import ir.sellaren.calendar.ayandehsazfund.R;
import models.Users;

/** The profile hub: log in (with the data refresh), register, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Rule
    public final StandInServer server = StandInServer.withPausedFrames();

    static ProfileActivity profile() {
        // Builds the profile with a default intent, so no extras are passed to it.
        return Robolectric.buildActivity(ProfileActivity.class).setup().visible().get();
    }

    /** Opens the login screen from the profile and logs in. */
    public static ProfileActivity logIn(String user, String password) {
        ProfileActivity profile = profile();
        profile.findViewById(R.id.login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(profile).getNextStartedActivity()).setup().visible().get();
        tapLogIn(login, user, password);
        OnlineMenuTest.idle();
        // The profile opened after a successful login is read from the application's shadow. A
        // failed login starts nothing, so null is returned, and the callers test for that.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : Robolectric.buildActivity(ProfileActivity.class, next).setup().visible().get();
    }

    /** The login screen, opened from a profile reached through the home screen's profile button. */
    static ActivityController<LoginActivity> loginScreen() {
        // Going through HomeScreenTest.home() first runs the start-up sync, so the login happens
        // on top of the data a real start stores.
        catalog.activities.CalendarActivity home = HomeScreenTest.home();
        home.findViewById(R.id.user_profile).performClick();
        ProfileActivity profile = OnlineMenuTest.open(ProfileActivity.class, shadowOf(home).getNextStartedActivity());
        profile.findViewById(R.id.login).performClick();
        // Returns the controller rather than the activity, so a test can pause, stop and destroy
        // the login screen itself while a request is held.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(profile).getNextStartedActivity()).setup().visible();
    }

    /** Requests from here on wait, as on a slow network, until {@link #answer} lets them finish. */
    static List<Runnable> holdRequests() {
        List<Runnable> held = new ArrayList<>();
        // overrideExecutor sends each AsyncTask's background work to the list instead of running
        // it. Nothing here undoes the override, so every request the test starts afterwards is
        // held too.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    static void answer(List<Runnable> held) {
        // Runs the held work oldest first until the list is empty. The results are then delivered
        // on the main thread by the idle below, and any request they start is held again, which is
        // why a test may need to call answer more than once.
        while (!held.isEmpty()) {
            held.remove(0).run();
        }
        OnlineMenuTest.idle();
    }

    @Test
    public void aLoginOrARegistrationAnsweredAfterItsScreenWasLeftEndsQuietly() {
        ActivityController<LoginActivity> login = loginScreen();
        List<Runnable> held = holdRequests();
        tapLogIn(login.get(), "maryam", "wrongpass1");
        login.pause().stop().destroy();
        answer(held);
        assertNull(new ContentDbWriter(RuntimeEnvironment.getApplication()).loadUser());

        // Reuses the intent the first login screen was opened with, so the second screen starts
        // the same way.
        login = Robolectric.buildActivity(LoginActivity.class, login.getIntent()).setup().visible();
        fillRegistration(login.get());
        // Captured before register is tapped, so any dialog the late reply showed would replace it
        // as the latest.
        android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        login.get().findViewById(R.id.register).performClick();
        login.pause().stop().destroy();
        answer(held);
        assertEquals("nothing is shown on a screen that is gone", shown, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void theRefreshThatALogInStartsIsStoredAfterTheLoginScreenHasClosed() {
        ActivityController<LoginActivity> login = loginScreen();
        List<Runnable> held = holdRequests();
        tapLogIn(login.get(), "maryam", "secret123");
        answer(held);
        assertTrue(login.get().isFinishing());
        login.pause().stop().destroy();
        ContentDbWriter db = new ContentDbWriter(RuntimeEnvironment.getApplication());
        assertNotNull(db.getPendingChangeWithSubscribers("events"));
        answer(held);
        assertNull("the members' events were fetched and marked", db.getPendingChangeWithSubscribers("events"));
    }

    static void tapLogIn(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        // The tap does not idle, so each caller chooses whether to idle at once or hold the
        // request.
        login.findViewById(R.id.login).performClick();
    }

    /** Fills the registration form for a new user, sara. */
    static void fillRegistration(LoginActivity login) {
        login.findViewById(R.id.register_tab).performClick();
        // Idles after switching to the register tab, so its fields are present before they are
        // filled.
        OnlineMenuTest.idle();
        ((EditText) login.findViewById(R.id.first_name)).setText("سارا");
        ((EditText) login.findViewById(R.id.last_name)).setText("رحیمی");
        ((EditText) login.findViewById(R.id.user_name)).setText("sara");
        ((EditText) login.findViewById(R.id.phone_number)).setText("09121112233");
        ((EditText) login.findViewById(R.id.password)).setText("password1");
        ((EditText) login.findViewById(R.id.repeat_password)).setText("password1");
    }

    /**
     * One login is checked three ways: the stored user row, the name on the profile, and no
     * pending change left for the members' menu.
     */
    @Test
    public void logInSavesTheUserRefreshesTheDataAndShowsTheProfile() {
        ProfileActivity shown = logIn("maryam", "secret123");
        assertNotNull(shown);
        ContentDbWriter db = new ContentDbWriter(shown);
        assertEquals("maryam", db.loadUser().getUserName());
        assertTrue(((TextView) shown.findViewById(R.id.user_name)).getText().toString().contains("مریم"));
        assertNull("the refresh fetched the members' menus", db.getPendingChangeWithSubscribers("menu"));
    }

    @Test
    public void aWrongPasswordLogsNobodyIn() {
        // logIn returns null when no profile opened, so the failed login is detected without
        // inspecting any error message.
        assertNull(logIn("maryam", "wrongpass1"));
        assertNull(new ContentDbWriter(RuntimeEnvironment.getApplication()).loadUser());
    }

    @Test
    public void registerSendsTheForm() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().visible().get();
        fillRegistration(login);
        login.findViewById(R.id.register).performClick();
        OnlineMenuTest.idle();
        assertNotNull("the new user can log in", logIn("sara", "password1"));
    }

    @Test
    public void changePasswordSendsTheNewOne() {
        ProfileActivity shown = logIn("maryam", "secret123");
        shown.findViewById(R.id.edit).performClick();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, shadowOf(shown).getNextStartedActivity()).setup().visible().get();
        ((EditText) edit.findViewById(R.id.current_password)).setText("secret123");
        ((EditText) edit.findViewById(R.id.new_password)).setText("newsecret9");
        ((EditText) edit.findViewById(R.id.repeat_new_password)).setText("newsecret9");
        edit.findViewById(R.id.btn_submit).performClick();
        OnlineMenuTest.idle();
        assertNotNull(logIn("maryam", "newsecret9"));
    }

    @Test
    public void logOutEndsTheTokenAndForgetsTheUser() {
        ProfileActivity shown = logIn("maryam", "secret123");
        shown.findViewById(R.id.exit).performClick();
        // The idle lets the logout request finish before the stored user is checked.
        OnlineMenuTest.idle();
        assertNull(new ContentDbWriter(shown).loadUser());
    }

    @Test
    public void theHomeScreensProfileButtonKeepsAUserWhoseTokenIsValid() {
        logIn("maryam", "secret123");
        UnfoldableDetailsActivity home = Robolectric.buildActivity(UnfoldableDetailsActivity.class).setup().visible().get();
        home.findViewById(R.id.profile).performClick();
        OnlineMenuTest.idle();
        assertEquals(ProfileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(new ContentDbWriter(home).loadUser());
    }

    @Test
    public void aUserWhoseTokenExpiryCantBeReadOpensTheProfileAsAGuestWould() throws Exception {
        // The login body is posted straight to the login address, and its JSON reply is edited
        // before it is saved.
        JsonObject login = JsonParser.parseString(OnlineMenuTest.post(AppUtils.loginUrl, "{\"userName\":\"maryam\",\"password\":\"secret123\"}")).getAsJsonObject();
        login.getAsJsonObject("user").remove("expire_token");
        ContentDbWriter db = new ContentDbWriter(RuntimeEnvironment.getApplication());
        db.saveUser(new Gson().fromJson(login, Users.class));
        assertEquals("null", db.loadUser().getExpireToken());
        UnfoldableDetailsActivity home = Robolectric.buildActivity(UnfoldableDetailsActivity.class).setup().visible().get();
        home.findViewById(R.id.profile).performClick();
        OnlineMenuTest.idle();
        ProfileActivity shown = Robolectric.buildActivity(ProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup().visible().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.login).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.exit).getVisibility());
    }

    @Test
    public void theProfileOpensTheInboxSharesTheAppAndOpensTheMembersMenu() {
        ProfileActivity shown = logIn("maryam", "secret123");
        shown.findViewById(R.id.inbox).performClick();
        OnlineMenuTest.idle();
        assertEquals("ir.dormeVio.okhttp.OneSignalActivity", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        shown.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(shown).getNextStartedActivity().getAction());
        shown.findViewById(R.id.menu).performClick();
        OnlineMenuTest.idle();
        Intent menu = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OnlineActivity.class.getName(), menu.getComponent().getClassName());
        assertTrue(menu.getBooleanExtra("exclusive", false));
    }
}
