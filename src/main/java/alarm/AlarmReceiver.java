/*
 * Handles the scheduled alarm broadcast. It first lights the screen through AlarmUtils.wakeScreen,
 * then starts AthanActivity with an extra that marks the launch as coming from the alarm.
 */
package alarm;

import android.content.Context;
import android.content.Intent;

import ir.galnelia.mahdi.view.activity.AthanActivity;

public class AlarmReceiver extends androidx.legacy.content.WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmUtils.logDebug("AlarmReceiver.onReceive()");

        // wake up the screen
        AlarmUtils.wakeScreen(context);

        // show the Athan activity
        Intent showAthanIntent = new Intent();
        showAthanIntent.setClass(context, AthanActivity.class);

        // NEW_TASK is needed to start an activity from a receiver's context; NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep this screen out of the back stack and the recents list.
        showAthanIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                 | Intent.FLAG_ACTIVITY_NEW_TASK
                                 | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                 | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        showAthanIntent.putExtra("ALARM_WAKEUP_INTENT", true);
        context.startActivity(showAthanIntent);
    }
}
