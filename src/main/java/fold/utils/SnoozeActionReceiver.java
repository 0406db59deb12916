/*
 * Handles the snooze action. It cancels the pending nag alarm for the notification id when nagging
 * is enabled, then broadcasts ACTION_CLOSE_SYSTEM_DIALOGS to collapse open system dialogs such as
 * the notification shade. Nothing is rescheduled here.
 */
package fold.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SnoozeActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(preferences.getBoolean("checkBoxNagging", false)) {
            // Matches the nag alarm by the NagReceiver component and the request code. A missing
            // id extra gives 0.
            AlarmScheduler.cancelAlarm(context, new Intent(context, NagReceiver.class), notificationId);
        }
        Intent dialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(dialog);

    }
}
