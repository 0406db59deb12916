/*
 * Downloads an image and then posts a notification built from a NotificationData. execute(url)
 * fetches and decodes the image off the main thread; onPostExecute then uses the bitmap, or null
 * if that failed, as the large icon, adds a tap intent to MessageViewActivity, creates a per-id
 * channel on Android 8 and later, and applies default-preference switches for nagging, sound,
 * lights, ongoing, vibration and the done and snooze actions. Any exception while building only
 * prints a stack trace.
 */
package fold.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.dormeVio.okhttp.MessageViewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

class NotificationTask extends AsyncTask<String, Void, Bitmap> {


    private Context context;


    public NotificationTask(Context context, NotificationData pMessage) {
        this.context = context;
        this.data = pMessage;
    }

    private NotificationData data;


    /**
     * Reads only url[0]; returns null, which onPostExecute treats as no large icon, when the URL
     * is malformed, the connection or read throws an IOException, or BitmapFactory cannot decode
     * the bytes.
     */
    @Override
    protected Bitmap doInBackground(String... url) {
        HttpURLConnection connection;
        Bitmap  imageBitmap = null;
        try {
            URL imgUrl = new URL(url[0]);
            connection = (HttpURLConnection) imgUrl.openConnection();
            connection.setDoInput(true);    //Allow Inputs
            connection.connect();
            InputStream input = connection.getInputStream();
            imageBitmap = BitmapFactory.decodeStream(input);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageBitmap;
    }


    @Override
    protected void onPostExecute(Bitmap message) {
        super.onPostExecute(message);
        try {
            Intent mainIntent = new Intent(context, MessageViewActivity.class);
            mainIntent.putExtra("titleViewData", data.getTitle());
            mainIntent.putExtra("messageViewData", data.getMessage());
            mainIntent.putExtra("messageViewImage", data.getImage());
            PendingIntent pi;
            // From Android 12 a PendingIntent must state whether it is mutable or the platform
            // rejects it, so FLAG_IMMUTABLE is added there; the same split repeats for each
            // PendingIntent below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Using the notification id as request code keeps each notification's intent
                // separate, and FLAG_UPDATE_CURRENT swaps in the new extras when one with that id
                // already exists.
                pi = PendingIntent.getActivity(context, data.getNotificationId(),
                        mainIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pi = PendingIntent.getActivity(context, data.getNotificationId(),
                        mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            Intent intentSnooze;
            PendingIntent piSnooze;
            // Built for every notification but attached only when the snooze preference is on.
            intentSnooze = new Intent(context, SnoozeActionReceiver.class);
            intentSnooze.putExtra("NOTIFICATION_ID", data.getNotificationId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                piSnooze = PendingIntent.getBroadcast(context, data.getNotificationId(), intentSnooze,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                piSnooze = PendingIntent.getBroadcast(context, data.getNotificationId(), intentSnooze,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }

            // getIdentifier returns 0 when no drawable of that name exists in the package.
            int smallIconViewId = context.getResources().getIdentifier("ic_email_white_24dp", "drawable", context.getPackageName());
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder;
            // Each notification id gets its own channel, named and described by the title;
            // creating it again for an existing id reuses that channel.
            String channelId  = String.valueOf(data.getNotificationId());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                String name = data.getTitle();
                String description = data.getTitle();

                int importance = NotificationManager.IMPORTANCE_HIGH;

                NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
                mChannel.setDescription(description);
                mChannel.setShowBadge(false);

                String separator = " - ";
                StringBuilder result =
                        new StringBuilder()
                                .append("CHANNEL_ID").append(": ").append(channelId).append(separator)
                                .append("NAME").append(": ").append(name);

                if (notificationManager != null)
                    notificationManager.createNotificationChannel(mChannel);
            }
            // A null bitmap, from any failed download or decode, gives the same notification
            // without a large icon.
            if (message != null) {
                mBuilder = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(smallIconViewId)
                        .setLargeIcon(message)
                        .setColor(Color.parseColor(data.getColor()))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(data.getMessage()))
                        .setContentTitle(data.getTitle())
                        .setContentText(data.getMessage())
                        .setSubText(data.getTitle());
            } else {
                mBuilder = new NotificationCompat.Builder(context, channelId)
                        .setSmallIcon(smallIconViewId)
                        .setColor(Color.parseColor(data.getColor()))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(data.getMessage()))
                        .setContentTitle(data.getTitle())
                        .setContentText(data.getMessage())
                        .setSubText(data.getTitle());
            }
            mBuilder.setContentIntent(pi);

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // With nagging on, dismissing the notification fires DismissReceiver, and a
            // NagReceiver alarm is handed to AlarmScheduler for now plus nagMinutes and
            // nagSeconds, falling back to resource defaults; for example 2 minutes and 30 seconds
            // sets it 150 seconds ahead.
            if (sp.getBoolean("checkBoxNagging", false)) {
                Intent dismissIntent = new Intent(context, DismissReceiver.class);
                dismissIntent.putExtra("NOTIFICATION_ID", data.getNotificationId());
                PendingIntent piDelete;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    piDelete = PendingIntent.getBroadcast(context, data.getNotificationId(),
                            dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    piDelete = PendingIntent.getBroadcast(context, data.getNotificationId(),
                            dismissIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                mBuilder.setDeleteIntent(piDelete);
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.MINUTE,
                        sp.getInt("nagMinutes", context.getResources().getInteger(R.integer.default_nag_minutes)));
                cal.add(Calendar.SECOND,
                        sp.getInt("nagSeconds", context.getResources().getInteger(R.integer.default_nag_seconds)));
                Intent intent = new Intent(context, NagReceiver.class);
                AlarmScheduler.scheduleAlarm(context, intent, data.getNotificationId(), cal);
            }

            // Defaults to the system notification sound URI; a stored empty string means no sound
            // is set on the builder. On Android 8 and later the channel's own sound, lights,
            // vibration and importance take the place of these builder settings.
            String notificationSound = sp.getString("NotificationSound", "content://settings/system/notification_sound");
            if (notificationSound.length() != 0) { // check if it's an empty string
                mBuilder.setSound(Uri.parse(notificationSound));
            }


            if (sp.getBoolean("checkBoxLED", true)) {
                // Blue light, on for 700 ms and off for 1500 ms per cycle.
                mBuilder.setLights(Color.BLUE, 700, 1500);
            }


            if (sp.getBoolean("checkBoxOngoing", false)) {
                mBuilder.setOngoing(true);
            }

            if (sp.getBoolean("checkBoxVibrate", true)) {
                // Pattern is a 0 ms delay, 300 ms of vibration, then a 0 ms pause.
                mBuilder.setVibrate(new long[]{0L, 300L, 0L});
            }

            if (sp.getBoolean("checkBoxMarkAsDone", false)) {
                // Matches the nagging delete intent in component and request code, so both resolve
                // to one PendingIntent whose extras are refreshed.
                Intent intentDone = new Intent(context, DismissReceiver.class);
                intentDone.putExtra("NOTIFICATION_ID", data.getNotificationId());
                PendingIntent piDone;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    piDone = PendingIntent.getBroadcast(context, data.getNotificationId(), intentDone, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    piDone = PendingIntent.getBroadcast(context, data.getNotificationId(), intentDone, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                mBuilder.addAction(R.drawable.ic_done_white_24dp, context.getString(R.string.mark_as_done), piDone);
            }


            if (sp.getBoolean("checkBoxSnooze", false)) {
                mBuilder.addAction(R.drawable.ic_snooze_white_24dp, context.getString(R.string.snooze),
                        piSnooze);
            }


            // Priority only takes effect below Android 8; from there the channel's IMPORTANCE_HIGH
            // governs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            }


            // Posting with an id already showing replaces that notification instead of adding a
            // second one.
            notificationManager.notify(data.getNotificationId(), mBuilder.build());

        } catch (Exception e) {

            e.printStackTrace();
        }

    }


}
