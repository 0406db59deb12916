package ir.sellaren.calendar.debug.medicine.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import fold.utils.AlarmScheduler;
import fold.utils.NotificationSender;

/**
 * This class gets notified when user dismisses a notification. It schedules a
 * re-show of the notification if the user wants it.
 */
public class DismissReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The notification id doubles as the medicine id; 0 means the extra was absent.
		int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
		alarm.AlarmUtils.cancelNotification(context, notificationId);
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Re-show is scheduled only when nagging is enabled in preferences; otherwise dismissal is
		// final.
		if (sharedPref
				.getBoolean(
						"checkBoxNagging",
						false)) {
			Intent intentAlarm = new Intent(context, NagReceiver.class);
			AlarmScheduler.scheduleNag(context, intentAlarm, notificationId);
		}
	}
}
