/*
 * Restores the saved alarm through AlarmRestorer on every broadcast this receiver gets, without
 * checking the intent action.
 */
package alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmUtils.logDebug("AlarmBootReceiver.onReceive()");

        AlarmRestorer.restore(context);
    }
}
