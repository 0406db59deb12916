/*
 * Re-shows a snoozed notification when its alarm fires, looking up the record by the intent's id
 * in the "medicine" database.
 */
package ir.sellaren.calendar.debug.medicine.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fold.utils.NotificationDatabase;
import fold.utils.NotificationData;
import fold.utils.NotificationSender;

/**
 * This class gets notified to re show a snoozed notification.
 */
public class SnoozeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationDatabase databaseHelper = NotificationDatabase.getInstance(context, "medicine");
		int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
		// Id 0 means the extra was absent. Both that case and ids of deleted records send nothing.
		if (notificationId != 0) {

			if (databaseHelper.notificationExists(notificationId)) {
				NotificationData med = databaseHelper
								.findNotification(notificationId);
				NotificationSender.sendNotification(context, med);
			}
		}
		// Closed whether or not a notification was sent.
		databaseHelper.close();
	}
}
