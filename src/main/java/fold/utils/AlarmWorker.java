/*
 * Posts one fixed notification from a WorkManager worker, creating its channel first on Android O
 * and later.
 */
package fold.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ir.sellaren.calendar.ayandehsazfund.R;

/**
 * A worker that only posts a fixed notification and always reports success.
 */
public class AlarmWorker extends Worker {
    public AlarmWorker(@NonNull Context context, @NonNull WorkerParameters workerParams ) {
        super(context, workerParams);
    }

    /**
     * On API 26+ the channel is created on every call. Creating one that already exists keeps the
     * user's settings for it, and the builder must use the same channel id or nothing is shown
     * there. The fixed notification id 1 makes each post replace the previous one.
     */
    private void showNotification(String task, String desc) {
        NotificationManager manager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("simplifiedcoding", "simplifiedcoding", NotificationManager.IMPORTANCE_DEFAULT);
            assert manager != null;
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder notification = new NotificationCompat.Builder(getApplicationContext(), "simplifiedcoding");
        notification.setContentTitle(task);
        notification.setContentText(desc);
        notification.setSmallIcon(R.mipmap.ic_launcher);
        assert manager != null;
        manager.notify(1, notification.build());
    }

    @NonNull
    @Override
    public Result doWork() {
        // Success is returned whether or not the notification could be shown.
        showNotification("My Worker", "Hey I finished my work");
        return Result.success();
    }
}
