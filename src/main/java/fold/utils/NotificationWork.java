package fold.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ir.dormeVio.okhttp.ContentDbWriter;

/**
 * The constructor creates a database writer, but doWork does nothing and always returns retry.
 */
public class NotificationWork extends Worker {

    private ContentDbWriter dbHelper;

    public NotificationWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        dbHelper = new ContentDbWriter(getApplicationContext());
    }

    @NonNull
    @Override
    public Result doWork() {

        return Result.retry();
    }
}
