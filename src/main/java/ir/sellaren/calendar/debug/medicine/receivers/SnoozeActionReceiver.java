/*
 * Handles the snooze button on a notification. It may queue a nag alarm, then closes open system
 * dialogs such as the notification shade. Last, it opens SnoozeDialogActivity with the same
 * notification id.
 */
package ir.sellaren.calendar.debug.medicine.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import fold.utils.AlarmScheduler;
import ir.sellaren.calendar.debug.medicine.activities.SnoozeDialogActivity;

/**
 * This class intercepts snooze action on notification and starts
 * SnoozeDialogActivity.
 */
public class SnoozeActionReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// With the "checkBoxNagging" preference off, which is the default, no nag alarm is set.
		if (sharedPref
				.getBoolean(
						"checkBoxNagging",
						false)) {
			Intent intentAlarm = new Intent(context, NagReceiver.class);
			AlarmScheduler.scheduleNag(context, intentAlarm, notificationId);
		}
		// Collapsing system dialogs lets the snooze dialog appear in front instead of behind the
		// notification shade.
		Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.sendBroadcast(it);
		Intent intentSnooze = new Intent(context, SnoozeDialogActivity.class);
		// A receiver's context is not an activity, so starting one needs a new task.
		intentSnooze.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// A missing extra is passed on as 0.
		intentSnooze.putExtra("NOTIFICATION_ID", notificationId);
		context.startActivity(intentSnooze);

	}
}
