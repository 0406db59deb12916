/*
 * Drives the server-message path end to end. The periodic Alarm receiver fetches messages from the
 * StandInServer rule and stores them in NotificationDatabase, and each stored schedule gets an
 * AlarmManager alarm. Firing that alarm through AlarmReceiver posts a notification, and its
 * content intent opens MessageViewActivity. The second test reads the same fetched rows through
 * the OneSignalActivity inbox: a tap opens a row and marks it read, and the flag icon deletes it
 * after a confirm. Both tests call fetchMessages first, since every later step depends on the
 * fetched rows.
 */
package fold.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import appserver.StandInServer;
import ir.dormeVio.okhttp.MessageViewActivity;
import ir.dormeVio.okhttp.OneSignalActivity;
import ir.sellaren.calendar.ayandehsazfund.R;

/** The server's messages: fetched, stored, scheduled, posted and opened; the inbox. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * The rule supplies the responses the fetch reads; both tests rely on the message with id 2
     * that it yields.
     */
    @Rule
    public final StandInServer server = new StandInServer();
    Application app;

    @Before
    public void takeTheApp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** The periodic Alarm fetches the messages; the stored schedules get their alarms. */
    void fetchMessages() {
        new Alarm().onReceive(app, new Intent(app, Alarm.class));
        // Idling the main looper runs the work the receiver posted, so the rows and alarms exist
        // before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messageIsFetchedStoredScheduledPostedAndOpened() {
        fetchMessages();
        NotificationData stored = NotificationDatabase.getInstance(app).findNotification(2);
        assertEquals("یادآوری جلسه", stored.getTitle());
        assertEquals("2030-06-01 09:00", stored.getTicker());

        // getNextScheduledAlarm removes the earliest alarm from the shadow's queue, so the fetched
        // message's alarm must be the first one due.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(CalendarUtils.parseCalendar("2030-06-01 09:00").getTimeInMillis(), alarm.getTriggerAtMs());
        // The pending intent's saved intent is what the system would broadcast at the trigger
        // time; handing it to onReceive below replays the alarm going off.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        new AlarmReceiver().onReceive(app, fired);
        shadowOf(Looper.getMainLooper()).idle();
        // The notification is looked up under 2, the stored message's id, so the posted
        // notification reuses that id.
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertEquals("یادآوری جلسه", posted.extras.getString(Notification.EXTRA_TITLE));

        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        MessageViewActivity message = Robolectric.buildActivity(MessageViewActivity.class, open).setup().get();
        assertEquals("جلسه مجمع عمومی فردا برگزار می شود", ((TextView) message.findViewById(R.id.textView5)).getText().toString());
    }

    @Test
    public void inboxListsTheDueMessageOpensAndDeletesIt() {
        fetchMessages();
        OneSignalActivity inbox = Robolectric.buildActivity(OneSignalActivity.class).setup().visible().get();
        RecyclerView list = inbox.findViewById(R.id.recyclerID);
        // Measuring and laying out gives the RecyclerView real bounds so it binds rows; without
        // this getChildAt(0) would have nothing to return.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        assertEquals(1, list.getAdapter().getItemCount());

        View row = list.getChildAt(0).findViewById(1); // the row takes the message's id
        row.performClick();
        Intent open = shadowOf(inbox).getNextStartedActivity();
        assertEquals(MessageViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("یادآوری جلسه", open.getStringExtra("titleViewData"));
        // After the click the same row's time view shows the read label, so opening a message also
        // marks it read in the list.
        assertEquals("خوانده شده", ((TextView) list.getChildAt(0).findViewById(R.id.time_view)).getText().toString());

        row.findViewById(R.id.imageViewflage).performClick();
        // The flag tap opens a platform AlertDialog, which getLatestDialog returns; its positive
        // button confirms the delete.
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        // The deletion reaches storage too: ContentDbWriter then reports no due notifications.
        assertTrue(new ir.dormeVio.okhttp.ContentDbWriter(app).getDueNotifications(false).isEmpty());
    }
}
