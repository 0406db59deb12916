package ir.sellaren.calendar.debug.medicine.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ir.sellaren.AesKeyCipher;
import ir.sellaren.calendar.debug.c.b.DatabaseHelper;
import ir.sellaren.calendar.debug.c.e.Medicine;
import ir.sellaren.calendar.debug.c.f.AlarmScheduler;
import ir.sellaren.calendar.debug.c.f.NotificationHelper;

/**
 * Fires when a medicine's alarm goes off: counts the dose, shows its notification and schedules
 * the next alarm while repeats remain or nagging is on.
 */
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AesKeyCipher.initKey(context);
		DatabaseHelper databaseHelper = DatabaseHelper
				.getInstance(context);

		Medicine med = databaseHelper
						.getMedicine(intent.getIntExtra(
								"NOTIFICATION_ID", 0));

		// The count is raised and saved before the repeat check below, so a medicine with max
		// repeat 3 alarms three times, then stops unless nagging.
		med.setRepeatCount(med.getRepeatCount() + 1);
		databaseHelper.updateMedicine(med);
		NotificationHelper.showNotification(context, med);
		if (med.getMaxRepeat() > med.getRepeatCount()
				|| Boolean.parseBoolean(med.getNagging())) {
			AlarmScheduler.scheduleAlarm(context, med, databaseHelper);
		}
		// ask listeners to refresh
		Intent refreshIntent = new Intent("BROADCAST_REFRESH");
		LocalBroadcastManager.getInstance(context).sendBroadcast(refreshIntent);
		// Closed only after scheduling, which still uses this helper.
		databaseHelper.close();
	}
}
