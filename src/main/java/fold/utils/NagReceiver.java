/*
 * Re-posts a notification when its nag alarm fires, but only when the id is present and the
 * notification still exists in the default notification database.
 */
package fold.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NagReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationDatabase notificationDatabase = NotificationDatabase.getInstance(context);
        int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
        // 0 is the default for a missing extra and is skipped. The database is closed on every
        // path.
        if(notificationId != 0) {
            if(notificationDatabase.notificationExists(notificationId)) {
                NotificationSender.sendNotification(context, notificationDatabase.findNotification(notificationId));
            }
        }
        notificationDatabase.close();
    }

}
