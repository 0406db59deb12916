/*
 * On dismissal, cancels the shown notification with the id from the intent. When nagging is
 * enabled in the default preferences, it also cancels that id's pending nag alarm.
 */
package fold.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class DismissReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
        alarm.AlarmUtils.cancelNotification(context, notificationId);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(preferences.getBoolean("checkBoxNagging", false)) {
            // The cancel intent must match the one used when the nag was armed: the NagReceiver
            // component, no action, and the same id as request code.
            AlarmScheduler.cancelAlarm(context, new Intent(context, NagReceiver.class), notificationId);
        }
    }

}
