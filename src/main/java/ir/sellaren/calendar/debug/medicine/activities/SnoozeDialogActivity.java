/*
 * Has no layout of its own, only the dialog. A chosen length cancels the notification of
 * NOTIFICATION_ID and schedules SnoozeReceiver with that same id at now plus the chosen minutes.
 * Every dismissal, including after a choice, finishes the activity.
 */
package ir.sellaren.calendar.debug.medicine.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import fold.utils.AlarmScheduler;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.sellaren.calendar.debug.medicine.receivers.SnoozeReceiver;

/**
 * Asks how long to snooze the reminder of NOTIFICATION_ID, removes its notification and arms
 * SnoozeReceiver to show it again then.
 */
public class SnoozeDialogActivity extends AppCompatActivity {

    /**
     * Parallel to snooze_array: item position which picks the minutes, so the array can have at
     * most four entries.
     */
    private static final int[] MINUTES = {5, 10, 30, 60};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is 0 when the intent lacks it.
        final int id = getIntent().getIntExtra("NOTIFICATION_ID", 0);
        new AlertDialog.Builder(this)
                .setTitle(R.string.snooze)
                .setItems(R.array.snooze_array, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The shown notification is removed before its replacement alarm is set.
                        alarm.AlarmUtils.cancelNotification(SnoozeDialogActivity.this, id);
                        Calendar calendar = Calendar.getInstance();
                        // e.g. position 2 adds 30 minutes to the current time.
                        calendar.add(Calendar.MINUTE, MINUTES[which]);
                        // The same id is passed along with the SnoozeReceiver intent and the
                        // computed time.
                        AlarmScheduler.scheduleAlarm(SnoozeDialogActivity.this, new Intent(SnoozeDialogActivity.this, SnoozeReceiver.class), id, calendar);
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Choosing an item also dismisses the dialog, so this runs after onClick
                        // as well as on back or an outside tap, leaving no empty activity behind.
                        finish();
                    }
                })
                .show();
    }
}
