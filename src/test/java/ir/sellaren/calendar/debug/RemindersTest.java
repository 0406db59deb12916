/*
 * Drives the cheque, medicine and meeting reminder tools. Entries are saved through each tool's
 * editor or written straight to a NotificationDatabase store named by tool. Each alarm is taken
 * off the shadow AlarmManager and its broadcast delivered to the receiver it names, and the posted
 * notifications and list counts are checked. The repeat tests call AlarmScheduler and
 * AlarmReceiver directly to trace how a row's ticker, priority, visibility and importance pick its
 * next alarm. AsyncTasks run inline, so stores are written before the next step.
 */
package ir.sellaren.calendar.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import appserver.StandInServer;
import fold.utils.AlarmReceiver;
import fold.utils.AlarmScheduler;
import fold.utils.NotificationData;
import fold.utils.NotificationDatabase;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.sellaren.calendar.debug.check.activities.CreateEditActivity;
import ir.sellaren.calendar.debug.medicine.activities.SnoozeDialogActivity;
import ir.sellaren.calendar.debug.medicine.receivers.BootReceiver;
import ir.sellaren.calendar.debug.medicine.receivers.DismissReceiver;
import ir.sellaren.calendar.debug.medicine.receivers.NagReceiver;
import ir.sellaren.calendar.debug.medicine.receivers.SnoozeActionReceiver;
import ir.sellaren.calendar.debug.medicine.receivers.SnoozeReceiver;

/** The reminder tools: cheques, medicines and meetings, their alarms and repeat rules. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    @Rule
    public final StandInServer server = new StandInServer();
    Application app;

    @Before
    public void runTasksInline() {
        // With Runnable::run as the executor, AsyncTask background work runs at execute on the
        // calling thread; its results still reach the main looper, which idle() drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app = RuntimeEnvironment.getApplication();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a tool from the menu, taps its add button and returns the editor it starts. */
    static <T extends Activity> T openEditor(Class<? extends Activity> host, Class<T> editor) {
        // The add button only starts the editor; Robolectric records the intent instead of
        // launching it, so the editor is built here from that same intent.
        Activity tool = Robolectric.buildActivity(host).setup().visible().get();
        tool.findViewById(R.id.fab_button).performClick();
        Intent intent = shadowOf(tool).getNextStartedActivity();
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(editor, intent).setup().visible().get();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The items the host's list fragments show. */
    static int listed(AppCompatActivity host, int fragment) {
        idle();
        List<Fragment> lists = host.getSupportFragmentManager().getFragments();
        // Each list fragment has its RecyclerView under recycler_view; the index picks the
        // fragment, and the tests use only 0.
        RecyclerView list = lists.get(fragment).getView().findViewById(R.id.recycler_view);
        return list.getAdapter().getItemCount();
    }

    /** Saves two cheques, each through the cheque tool's editor with only a title. */
    static void saveTwoCheques() {
        // The two saves take ids 1 and 2 in the cheque store, and the shared-id test relies on the
        // second, titled second, sharing id 2 with the server message.
        for (String title : new String[]{"چک اجاره", "چک قسط"}) {
            CreateEditActivity editor = openEditor(ir.sellaren.calendar.debug.check.activities.MainActivity.class, CreateEditActivity.class);
            type(editor, R.id.notification_title, title);
            editor.findViewById(R.id.save_floating).performClick();
        }
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Takes the next alarm off the clock and fires it as the system would; returns its broadcast. */
    Intent fireNextAlarm() {
        // getNextScheduledAlarm removes the earliest alarm. The receiver is instantiated from the
        // intent's component name, so cheque, medicine, nag and snooze alarms all fire the same
        // way; this requires a public no-argument constructor.
        Intent fired = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        try {
            ((android.content.BroadcastReceiver) Class.forName(fired.getComponent().getClassName()).newInstance()).onReceive(app, fired);
        } catch (ReflectiveOperationException e) {
            // A receiver that cannot be created fails the test instead of being skipped.
            throw new AssertionError(e);
        }
        idle();
        return fired;
    }

    Notification posted(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    @Test
    public void chequeIsSavedListedAndFired() {
        CreateEditActivity editor = openEditor(ir.sellaren.calendar.debug.check.activities.MainActivity.class, CreateEditActivity.class);
        type(editor, R.id.notification_title, "چک اجاره");
        type(editor, R.id.notification_content, "مالک");
        type(editor, R.id.notification_content2, "ملت");
        type(editor, R.id.notification_content3, "5000000");
        type(editor, R.id.check_number, "123456");
        editor.findViewById(R.id.save_floating).performClick();
        // A finishing editor shows the save went through and closed it.
        assertTrue(editor.isFinishing());

        ir.sellaren.calendar.debug.check.activities.MainActivity cheques = Robolectric.buildActivity(ir.sellaren.calendar.debug.check.activities.MainActivity.class).setup().visible().get();
        assertEquals(1, listed(cheques, 0));
        // getNotifications takes a status: the cheque is under 1 before its alarm fires and under
        // 2 afterwards, matching the list emptying below.
        NotificationData cheque = NotificationDatabase.getInstance(app, "check").getNotifications(1).get(0);
        // The typed amount 5000000 is stored formatted as 5,000,000, and the transaction type
        // takes its default when none is chosen.
        assertEquals("5,000,000", cheque.getSummary());
        assertEquals("پرداختی", cheque.getTransactionType());

        Intent fired = fireNextAlarm();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("چک اجاره", posted(cheque.getNotificationId()).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0, listed(cheques, 0));
        assertEquals(1, NotificationDatabase.getInstance(app, "check").getNotifications(2).size());
    }

    @Test
    public void chequesOfTwoColoursShowACircleOfEachColour() {
        saveTwoCheques();
        NotificationDatabase store = NotificationDatabase.getInstance(app, "check");
        List<NotificationData> saved = store.getNotifications(1);
        // setColor returns the row itself, so it passes straight to saveNotification, which
        // overwrites the stored row.
        store.saveNotification(saved.get(0).setColor("#FF0000"));
        store.saveNotification(saved.get(1).setColor("#0000FF"));

        ir.sellaren.calendar.debug.check.activities.MainActivity cheques = Robolectric.buildActivity(ir.sellaren.calendar.debug.check.activities.MainActivity.class).setup().visible().get();
        assertEquals(2, listed(cheques, 0));
        RecyclerView list = cheques.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        // Layout is needed so the RecyclerView creates child rows to read.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        int[] colours = new int[2];
        for (int row = 0; row < 2; row++) {
            ImageView circle = list.getChildAt(row).findViewById(R.id.notification_circle);
            // Each circle's GradientDrawable carries its row's colour; two different values show
            // each row uses its own.
            colours[row] = ((GradientDrawable) circle.getDrawable()).getColor().getDefaultColor();
        }
        assertNotEquals(colours[0], colours[1]);
    }

    @Test
    public void chequeAndServerMessageWithTheSameIdKeepARowAndAnAlarmEach() {
        saveTwoCheques();
        new fold.utils.Alarm().onReceive(app, new Intent()); // the server schedules its message 2
        idle();
        AppCompatActivity cheques = Robolectric.buildActivity(ir.sellaren.calendar.debug.check.activities.MainActivity.class).setup().visible().get();
        // The server message sits in a different store, so the cheque list still shows only its
        // two rows.
        assertEquals(2, listed(cheques, 0));

        // Alarms come off in trigger order: the two cheques first, the second of them posting
        // under id 2. The server message fires third and replaces notification 2 with its own
        // title.
        fireNextAlarm();
        fireNextAlarm();
        assertEquals("چک قسط", posted(2).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0, listed(cheques, 0));
        fireNextAlarm();
        assertEquals("یادآوری جلسه", posted(2).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void repeatPickerSetsTheReminderRepeat() {
        CreateEditActivity editor = openEditor(ir.sellaren.calendar.debug.check.activities.MainActivity.class, CreateEditActivity.class);
        // The repeat row opens a list dialog; position 2 picks the daily repeat, which also shows
        // forever_row.
        editor.findViewById(R.id.repeat_row).performClick();
        idle();
        androidx.appcompat.app.AlertDialog selector = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        selector.getListView().performItemClick(null, 2, 2);
        idle();
        assertEquals("هر روز", ((TextView) editor.findViewById(R.id.repeat_day)).getText().toString());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.forever_row).getVisibility());
    }

    /** Saves a medicine reminder through its tool and editor; returns its id. */
    int saveMedicine() {
        ir.sellaren.calendar.debug.medicine.activities.CreateEditActivity editor = openEditor(
                ir.sellaren.calendar.debug.medicine.activities.MainActivity.class,
                ir.sellaren.calendar.debug.medicine.activities.CreateEditActivity.class);
        type(editor, R.id.notification_content, "آموکسی سیلین");
        type(editor, R.id.notification_content2, "علی");
        editor.findViewById(R.id.save_floating).performClick();
        assertTrue(editor.isFinishing());
        // getLastId returns the id the save just assigned.
        return NotificationDatabase.getInstance(app, "medicine").getLastId();
    }

    @Test
    public void medicineIsSavedListedAndFired() {
        int id = saveMedicine();
        AppCompatActivity medicines = Robolectric.buildActivity(ir.sellaren.calendar.debug.medicine.activities.MainActivity.class).setup().visible().get();
        assertEquals(1, listed(medicines, 0));

        Intent fired = fireNextAlarm();
        // Medicine alarms go to the medicine package's own AlarmReceiver, not the fold.utils one.
        assertEquals(ir.sellaren.calendar.debug.medicine.receivers.AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        Notification notification = posted(id);
        // The title is a fixed label and the text is the medicine name.
        assertEquals("یادآور دارو", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("آموکسی سیلین", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(0, listed(medicines, 0));
    }

    @Test
    public void bootArmsTheMedicinesAgain() {
        int id = saveMedicine();
        // Removing the editor's alarm first means the alarm checked below can only come from
        // BootReceiver.
        alarms().getNextScheduledAlarm();
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(id, shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent().getIntExtra("NOTIFICATION_ID", 0));
    }

    @Test
    public void dismissedMedicineNagsAndSnoozedOneComesBack() {
        int id = saveMedicine();
        fireNextAlarm();
        // Nagging is switched on before the dismiss, so dismissing schedules a nag alarm.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("checkBoxNagging", true).commit();

        new DismissReceiver().onReceive(app, new Intent().putExtra("NOTIFICATION_ID", id));
        assertNull(posted(id));
        // The nag alarm is next in the queue, and firing it posts the notification again.
        Intent nag = fireNextAlarm();
        assertEquals(NagReceiver.class.getName(), nag.getComponent().getClassName());
        assertNotNull(posted(id));

        new SnoozeActionReceiver().onReceive(app, new Intent().putExtra("NOTIFICATION_ID", id));
        // SnoozeActionReceiver starts the dialog activity through the application, so the start is
        // read from the app's shadow.
        Intent snoozeDialog = shadowOf(app).getNextStartedActivity();
        SnoozeDialogActivity snooze = Robolectric.buildActivity(SnoozeDialogActivity.class, snoozeDialog).setup().get();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Choosing position 1 in the snooze list cancels the notification and schedules the snooze
        // alarm.
        idle();
        assertNull(posted(id));
        // peekNextScheduledAlarm leaves the queue intact; alarms due before the snooze alarm are
        // removed one by one until it is first.
        while (!SnoozeReceiver.class.getName().equals(shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName())) {
            alarms().getNextScheduledAlarm();
        }
        fireNextAlarm();
        assertNotNull(posted(id));
        // The dialog activity closes itself after the choice.
        assertTrue(snooze.isFinishing());
    }

    @Test
    public void meetingIsListed() {
        // The meeting row is written straight to its store; the tool hides its add button, so it
        // only lists rows from storage.
        NotificationDatabase.getInstance(app, "meeting").addNotification(new NotificationData().setNotificationId(1)
                .setTitle("جلسه هیئت مدیره").setMessage("اتاق جلسات").setTicker("2030-01-01 10:00").setImportance(1));
        AppCompatActivity meetings = Robolectric.buildActivity(ir.sellaren.calendar.debug.meeting.activities.MainActivity.class).setup().visible().get();
        assertEquals(1, listed(meetings, 0));
        assertEquals(View.GONE, meetings.findViewById(R.id.fab_button).getVisibility());
    }

    @Test
    public void weekdayRepeatMovesToTheNextChosenDay() {
        // options holds seven flags, one per day, with only index 1 set.
        boolean[] mondays = new boolean[7];
        mondays[1] = true;
        // Priority 6 with these options is expected to move the ticker three days forward, to the
        // flagged day.
        NotificationData friday = new NotificationData().setNotificationId(7).setTicker("2030-03-01 09:00").setPriority(6).setOptions(mondays);
        NotificationDatabase db = NotificationDatabase.getInstance(app, "check");
        db.addNotification(friday);
        AlarmScheduler.rescheduleNotification(app, friday, db);
        assertEquals("2030-03-04 09:00", db.findNotification(7).getTicker());

        // setPriority and setVisibility change and return the same object. Priority 2 with
        // visibility 3 counts three days on from the ticker the first reschedule stored.
        NotificationData everyThreeDays = friday.setPriority(2).setVisibility(3);
        AlarmScheduler.rescheduleNotification(app, everyThreeDays, db);
        assertEquals("2030-03-07 09:00", db.findNotification(7).getTicker());
    }

    @Test
    public void alarmComesBackUntilShownAsOftenAsAsked() {
        NotificationDatabase db = NotificationDatabase.getInstance(app, "check");
        // Priority 4 with visibility 1 moves the ticker one month per firing; importance 2 is how
        // many times it may be shown.
        db.addNotification(new NotificationData().setNotificationId(3).setTitle("قسط").setColor("#FFFFFF")
                .setTicker("2030-01-01 09:00").setPriority(4).setVisibility(1).setImportance(2).setExpandedText("false"));
        Intent alarm = new Intent(app, AlarmReceiver.class).setAction("check").putExtra("NOTIFICATION_ID", 3);
        new AlarmReceiver().onReceive(app, alarm);
        // The first firing moves the ticker one month and arms a new alarm. getNextScheduledAlarm
        // removes that alarm, so the later null check sees only what the second firing set.
        assertEquals("2030-02-01 09:00", db.findNotification(3).getTicker());
        assertNotNull(alarms().getNextScheduledAlarm());

        new AlarmReceiver().onReceive(app, alarm);
        // timeout counts the showings; once it reaches importance 2, no alarm is rearmed, yet the
        // row stays under status 2.
        assertEquals(2, db.findNotification(3).getTimeout());
        assertNull("shown twice as asked: no next alarm", alarms().getNextScheduledAlarm());
        assertFalse(db.getNotifications(2).isEmpty());
    }
}
