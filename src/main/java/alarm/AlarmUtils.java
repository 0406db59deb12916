/*
 * Static helpers shared by the alarm classes. A single private SharedPreferences file,
 * "prayer_alarm_prefs", holds the alarm state, which the put and get pairs write and read.
 * Notifications use one channel, "203", which is created again before each post. Log messages are
 * filtered against LogConfig.logLevel, and at VERBOSE they are tagged with the calling class,
 * method and line. The file helpers list the readable files in a folder whose extension matches
 * LogConfig.extensions, and each pref method returns a fixed default or does nothing when the
 * context is null.
 */
package alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import ir.sellaren.calendar.ayandehsazfund.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class AlarmUtils {

	// Method to cancel the notification with the built in call, using the notification ID
    public static void cancelNotification(Context context, int notifyId) {
    	((NotificationManager)context.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).cancel(notifyId);
    }
    
    // Method to check whether the given file exists in the filesystem
    public static boolean fileExists(String filepath) {
    	// File.exists is true for directories as well as regular files.
    	File file = new File(filepath);
    	return file.exists();
    }
    
    // Method to strip away the extension of a file name
    public static String stripExtension(String filename) {
    	// Splits at the last dot that has at least one non-dot character after it and keeps the
    	// part before that dot. So "adhan.v2.mp3" gives "adhan.v2", "name" and "name." come back
    	// unchanged, and ".nomedia" gives an empty string.
    	return filename.split("\\.(?=[^\\.]+$)")[0];
    }
    
    /**
     * Returns the class, method and line of the first caller outside this class.
     */
    private static String callerInfo() {
    	// Walks the frames from the top. Frames before the first AlarmUtils frame are passed over,
    	// AlarmUtils frames set found, and the first frame after them is the caller, for example
    	// AlarmScheduler.scheduleAlarm calling logDebug. If no such frame exists, an empty string
    	// is returned.
    	StackTraceElement []ste = Thread.currentThread().getStackTrace();
    	boolean found = false;
    	
    	if (ste != null && ste.length > 1) {
    		for (StackTraceElement el : ste) {
    			String clName = el.getClassName();
    			
    			if (clName != null && clName.equals(AlarmUtils.class.getName())) {
    				found = true;
    				continue;
    			}
    			
    			if (found && clName != null && !clName.equals(AlarmUtils.class.getName())) {
    				return "[" + el.getClassName() + ":" + el.getMethodName() + "():" + el.getLineNumber() +"]";
    			}
    		}
    	}
    	
    	return "";
	}
    
    public static String getStringPref(Context context, String key) {
    	if (context == null) {
    		return null;
    	}
    	
    	// A key that was never written reads as null.
    	return context.getSharedPreferences("prayer_alarm_prefs", Context.MODE_PRIVATE).getString(key, null);
    }


    public static boolean getBooleanPref(Context context, String key) {
    	if (context == null) {
    		return false;
    	}
    	
    	// A key that was never written reads as false.
    	return context.getSharedPreferences("prayer_alarm_prefs", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static long getLongPref(Context context, String key) {
    	if (context == null) {
    		return 0;
    	}
    	
    	// A missing key reads as -1, while a null context returns 0.
    	return context.getSharedPreferences("prayer_alarm_prefs", Context.MODE_PRIVATE).getLong(key, -1);
    }
	
	// Method to get the readable files in a folder whose extension is one of LogConfig.extensions
  	public static List<String> getFilesByExtension(String folderPath) {
        List<String> files = new ArrayList<String>();

        // listFiles returns null when the path is not a directory or cannot be read, so the result
        // is checked below.
        File[] audioFiles = new File(folderPath).listFiles (new FileFilter() {
    		@Override
    		public boolean accept(File pathname) {
    			if (!pathname.isDirectory() && pathname.canRead()) {
					String filename = pathname.getName();
					// This is the same last-dot split as stripExtension, so a name without such a
					// dot has one part and is rejected. The comparison is exact and
					// case-sensitive: an entry "mp3" does not match "A.MP3".
					String[] parts = filename.split("\\.(?=[^\\.]+$)");
					if (parts.length < 2) {
						return false;
					}
					String extension = parts[1];
					for (String ext : LogConfig.extensions) {
						if (extension.equals(ext)) {
							return true;
						}
					}
    			}
    			return false;
    		}
    	});

        // When there is no listing, the empty list is returned rather than null.
        if (audioFiles == null) {
            return files;
        }

  		for (File file : audioFiles) {
  			files.add(file.getAbsolutePath());
  		}

        return files;
  	}
    
    private static void log(Object msg, LogConfig.LogLevel level) {
    	// A null message stays null and is passed on as is.
    	String targetMsg = null;
    	
    	if (msg != null) {
    		targetMsg = msg.toString();
    		// The stack walk in callerInfo runs only at VERBOSE.
    		if (LogConfig.logLevel == LogConfig.LogLevel.VERBOSE) {
    			targetMsg += " " + callerInfo();
    		}
    	}
    	
    	try {
	    	// compareTo follows the declaration order of LogConfig.LogLevel, so a message passes
	    	// when its level is declared at or after the configured level.
	    	if (LogConfig.logLevel.compareTo(level) <= 0) {
		    	switch (level) {
				case ERROR:
					Log.e("prayer_alarm", targetMsg);
					break;
				case INFO:
					Log.i("prayer_alarm", targetMsg);
					break;
				case WARN:
					Log.w("prayer_alarm", targetMsg);
					break;
				default:
					break;
		    	}
	    	}
    	} catch(Exception e) {
    		// If the Android Log call throws, the message goes to standard output instead.
    		System.out.println("prayer_alarm" + " :: " + targetMsg);
    	}
	}
    
    public static void logDebug(Object msg) {
    	log(msg, LogConfig.LogLevel.DEBUG);
    }
    
    public static void putLongPref(Context context, String key, long value) {
    	if (context == null) {
    		return;
    	}
    	
    	SharedPreferences.Editor editor = context.getSharedPreferences("prayer_alarm_prefs", Context.MODE_PRIVATE).edit();
    	editor.putLong(key, value);
    	// commit writes synchronously, so the value is on disk before the caller continues; the
    	// other put methods behave the same way.
    	editor.commit();
    }
    
    public static void putStringPref(Context context, String key, String value) {
    	if (context == null) {
    		return;
    	}
    	
    	SharedPreferences.Editor editor = context.getSharedPreferences("prayer_alarm_prefs", Context.MODE_PRIVATE).edit();
    	editor.putString(key, value);
    	editor.commit();
    }
    
    public static void putBooleanPref(Context context, String key, boolean value) {
    	if (context == null) {
    		return;
    	}
    	
    	SharedPreferences.Editor editor = context.getSharedPreferences("prayer_alarm_prefs", Context.MODE_PRIVATE).edit();
    	editor.putBoolean(key, value);
    	editor.commit();
    }
    
    public static void wakeScreen(Context context) {
    	// Acquire WakeLock and keep screen on for a few mSecs
    	PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
    	// ACQUIRE_CAUSES_WAKEUP turns the screen on. ON_AFTER_RELEASE keeps it on for a short time
    	// after release, which is why the immediate release below still leaves the screen lit.
    	PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "ScreenWakeupTag");
    	wakeLock.acquire();
    	wakeLock.release();
    }



    public static void showOngoingNotification(Context c, int notificationId, boolean ongoing, String msg) {
        // Channel id "203" must exist on Android 8 and later or the notification is not shown;
        // it is created before each notify.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(c, "203");


        // The large icon is decoded from resources on every call.
        Bitmap bm = BitmapFactory.decodeResource(c.getResources(), R.drawable.ic_pray_large);
        mBuilder.setSmallIcon(R.drawable.ic_pray);
        mBuilder.setLargeIcon(bm);
        mBuilder.setOngoing(ongoing);

        mBuilder.setContentTitle("اذان");
        mBuilder.setContentText(msg);

        NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 on. Creating a channel whose id already exists does not
        // add a second one.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel("203", "اذان", NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(notificationId, mBuilder.build());
    }

    /**
     * Builds the same notification as showOngoingNotification with ongoing fixed to false, so the
     * user can dismiss it; it uses the same channel.
     */
    public static void showNotification(Context c, int notificationId, String msg) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(c, "203");


        Bitmap bm = BitmapFactory.decodeResource(c.getResources(), R.drawable.ic_pray_large);
        mBuilder.setSmallIcon(R.drawable.ic_pray);
        mBuilder.setLargeIcon(bm);
        mBuilder.setOngoing(false);

        mBuilder.setContentTitle("اذان");
        mBuilder.setContentText(msg);

        NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel("203", "اذان", NotificationManager.IMPORTANCE_DEFAULT));
        }
        notificationManager.notify(notificationId, mBuilder.build());
    }

	
	
}
