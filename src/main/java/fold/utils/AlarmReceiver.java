/*
 * Handles a fired notification alarm. It finds the notification by id in the database named by the
 * intent action, counts this firing in its timeout field, saves it and posts it. It schedules the
 * next firing while the count stays below the importance value or the expanded text reads as
 * "true", then sends a local BROADCAST_REFRESH and closes the database.
 */
package fold.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ir.sellaren.AesKeyCipher;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        AesKeyCipher.initKey(context);

        // A missing extra gives 0. The id must exist in the database, because the found
        // notification is used directly.
        int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
        final NotificationDatabase notificationDatabase = NotificationDatabase.getInstance(context, intent.getAction());
        NotificationData notification = notificationDatabase.findNotification(notificationId);
        notification.setTimeout(notification.getTimeout() + 1);
        notificationDatabase.saveNotification(notification);
        NotificationSender.sendNotification(context, notification);
        // For example, with importance 3 the third firing raises the count to 3, and 3 > 3 is
        // false, so repetition stops unless the expanded text is "true" in any letter case. A null
        // or any other text parses as false.
        if ((notification.getImportance() > notification.getTimeout())
                || Boolean.parseBoolean(notification.getExpandedText()))
            AlarmScheduler.rescheduleNotification(
                    context, notification, notificationDatabase);
        Intent refresh = new Intent("BROADCAST_REFRESH");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context).sendBroadcast(refresh);
        notificationDatabase.close();
    }
}
