/*
 * Runs when its broadcast arrives and holds a partial wake lock while it works. It picks the full
 * or incremental notification URL from the stored notification timestamp, starts a
 * NotificationTask with it, then releases the lock.
 */
package fold.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.notification.NotificationTask;

import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.AppUtils;

import java.util.concurrent.TimeUnit;

public class Alarm extends BroadcastReceiver{

    ContentDbWriter dbHelper ;
    /**
     * Rebuilt on every receive before it is used.
     */
    private String url ;

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = null;
        if (pm != null) {
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "myapp:calendar");
        }
        // Without a PowerManager no lock is created, and the whole receive does nothing, including
        // the sync.
        if (wl != null) {
            // The ten-minute timeout lets the lock expire on its own if release is not reached.
            wl.acquire(10 * 60 * 1000L /*10 minutes*/);

            // The builder is configured with three 1-minute timeouts, but the result of build() is
            // never used or passed to the task.
            okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();
            builder.connectTimeout(1, TimeUnit.MINUTES);
            builder.readTimeout(1, TimeUnit.MINUTES);
            builder.writeTimeout(1, TimeUnit.MINUTES);
            builder.build();
            dbHelper = new ContentDbWriter(context);
            String updatedAt =  dbHelper.getNotificationUpdatedAt();
            // A null or empty timestamp selects the full notification URL. Otherwise the
            // incremental URL ends in "/" plus the stored value.
            if (updatedAt == null || updatedAt.equals(""))
                url = AppUtils.notificationUrl + AppUtils.appVersionCode;
            else
                url = AppUtils.updateNotificationUrl + AppUtils.appVersionCode + "/" + updatedAt ;

            new NotificationTask(context).execute(url);
            // Released as soon as execute returns, so the lock covers only the work done inside
            // this method.
            wl.release();
        }

    }
}
