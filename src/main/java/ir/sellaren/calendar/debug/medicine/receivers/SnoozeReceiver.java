package ir.sellaren.calendar.debug.medicine.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.sellaren.calendar.debug.c.b.DatabaseHelper;
import ir.sellaren.calendar.debug.c.e.Medicine;
import ir.sellaren.calendar.debug.c.f.NotificationHelper;

/**
 * This class gets notified to re show a snoozed notification.
 */
public class SnoozeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Re-shows a snoozed notification, skipping id 0 and medicines deleted since the snooze
		// was set.
		DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
		int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
		if (notificationId != 0) {

			if (databaseHelper.hasMedicine(notificationId)) {
				Medicine med = databaseHelper
								.getMedicine(notificationId);
				NotificationHelper.showNotification(context, med);
			}
		}
		// Closed on every path, including when nothing was shown.
		databaseHelper.close();
	}
}
