/*
 * Starts a NotificationTask for the reminder, passing the full image address: siteUrl followed by
 * the row's image path.
 */
package fold.utils;

import android.content.Context;

import ir.dormeVio.okhttp.Modles.AppUtils;

/**
 * Posts a stored reminder as a system notification; NotificationTask fetches its image from the
 * server and builds the notification.
 */
public class NotificationSender {

    public static void sendNotification(Context context, NotificationData data) {
        new NotificationTask(context, data).execute(AppUtils.siteUrl + data.getImage());
    }
}
