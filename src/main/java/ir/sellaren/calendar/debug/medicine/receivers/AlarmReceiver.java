/*
 * Handles a fired medicine alarm. It raises a stored counter on the matching record in the
 * "medicine" database and shows its notification. It may schedule the next alarm, and then asks
 * local listeners to refresh.
 */
package ir.sellaren.calendar.debug.medicine.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ir.sellaren.AesKeyCipher;
import fold.utils.NotificationDatabase;
import fold.utils.NotificationData;
import fold.utils.AlarmScheduler;
import fold.utils.NotificationSender;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AesKeyCipher.initKey(context);
		NotificationDatabase databaseHelper = NotificationDatabase
				.getInstance(context, "medicine");

		NotificationData med = databaseHelper
						.findNotification(intent.getIntExtra(
								"NOTIFICATION_ID", 0));

		// The count is raised and saved before sending, so the notification and the reschedule
		// check below both see the new value.
		med.setTimeout(med.getTimeout() + 1);
		databaseHelper.saveNotification(med);
		NotificationSender.sendNotification(context, med);
		// Rescheduling continues while importance exceeds the new count. For example, importance 3
		// reschedules after counts 1 and 2 but stops at 3. An expanded text parsing as "true"
		// always reschedules.
		if (med.getImportance() > med.getTimeout()
				|| Boolean.parseBoolean(med.getExpandedText())) {
			AlarmScheduler.rescheduleNotification(context, med, databaseHelper);
		}
		// ask listeners to refresh
		Intent refreshIntent = new Intent("BROADCAST_REFRESH");
		LocalBroadcastManager.getInstance(context).sendBroadcast(refreshIntent);
		// Closed only after the scheduler has used it.
		databaseHelper.close();
	}
}
