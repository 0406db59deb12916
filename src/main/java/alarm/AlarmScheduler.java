package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import ir.galnelia.mahdi.view.activity.AthanActivity;

import java.util.Calendar;

/**
 * This class is responsible for managing the alarms and the notification for prayer times.
 */

public class AlarmScheduler {
	
	private AlarmManager alarmManager;

	private PendingIntent alarmIntent;
	Context context;

	public AlarmScheduler(Context context) {
		this.alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent broadcastIntent = new Intent(context, AlarmReceiver.class);
		// Android 12 and later require an explicit mutability flag on every PendingIntent.
		int flag = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0;
		// Request code 0 and the same intent yield the same PendingIntent, so scheduling again
		// replaces the previous alarm and cancelAlarm can find it.
		this.alarmIntent = PendingIntent.getBroadcast(context, 0, broadcastIntent, flag);
		this.context = context;
	}

    /**
     * Utility method to format a string in hh:mm format.
     *
     * @param strHour The hour
     * @param strMinute The minute
     * @return The formatted hh:mm time
     */
    private String formatTime(String strHour, String strMinute) {
        // Pads single digits only, e.g. hour "7", minute "5" gives "07:05".
        if (strHour.length() == 1) {
            strHour = "0" + strHour;
        }
        if (strMinute.length() == 1) {
            strMinute = "0" + strMinute;
        }
        return strHour + ":" + strMinute;
    }
	
	/**
	 * A small stub to mark the running state for alarms.
	 */
	private void markAlarmStarted() {
		AlarmUtils.putBooleanPref(context, "PREF_KEY_ALARM_STARTED", true);
	}
	
	/**
	 * A small stub to clear the running state for alarms.
	 */
	private void markAlarmStopped() {
		AlarmUtils.putBooleanPref(this.context, "PREF_KEY_ALARM_STARTED", false);
	}
	
	/**
	 * Schedule an alarm at the given time of day. If that time has already passed today,
	 * the alarm is set for the same time tomorrow.
	 * 
	 * @param hours The hour of the day
	 * @param minutes The minute
	 */
	public void setAlarmForTime(int hours, int minutes) {

		Calendar calSet = Calendar.getInstance();
		
		calSet.set(Calendar.HOUR_OF_DAY, hours);
		calSet.set(Calendar.MINUTE, minutes);
		calSet.set(Calendar.SECOND, 0);
		calSet.set(Calendar.MILLISECOND, 0);
		
		// Equal counts as passed, so asking for the current minute schedules tomorrow rather than
		// firing immediately.
		if (System.currentTimeMillis() >= calSet.getTimeInMillis()) {
        	// Adding to DAY_OF_MONTH rolls over month and year ends, e.g. 31 Dec becomes 1 Jan.
        	calSet.add(Calendar.DAY_OF_MONTH, 1);
        }
		
		scheduleAlarm(calSet.getTimeInMillis());
	}
	
	/**
	 * Schedule an alarm at the given time.
	 * Also save this alarm as the last alarm in a shared preference, log it, and show a notification.
	 * 
	 * @param timeInMillis The time in milliseconds
	 */
    public void scheduleAlarm(long timeInMillis) {
    	AlarmUtils.logDebug("MainActivity.startAlarm()");

        // Schedule alarm
        if (Build.VERSION.SDK_INT >= 21) {
        	int flag = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0;
            PendingIntent showAthanPendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, AthanActivity.class), flag);    		
    		// setAlarmClock fires exactly even in idle mode and shows the alarm to the user;
    		// tapping that indicator opens AthanActivity.
    		alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(timeInMillis, showAthanPendingIntent), alarmIntent);    		
        } else if (Build.VERSION.SDK_INT >= 19) {
        	// From API 19 plain set() may be deferred, so setExact keeps the alarm on time.
        	alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMillis, alarmIntent);
        } else {
        	alarmManager.set(AlarmManager.RTC_WAKEUP, timeInMillis, alarmIntent);
        }
        
        // Store the alarm time as a preference
        AlarmUtils.putLongPref(context, "PREF_KEY_ALARM_TIME_MILLIS", timeInMillis);
    	
		markAlarmStarted();
    	
        // Log this
    	Calendar cal = Calendar.getInstance();
    	cal.setTimeInMillis(timeInMillis);
    	// The log text is not zero padded, e.g. 7:05 logs as "7:5"; the notification uses
    	// formatTime instead.
    	String msg = String.format("Alarm Time: %s:%s = %d",
    			String.valueOf(cal.get(Calendar.HOUR_OF_DAY)),
    			String.valueOf(cal.get(Calendar.MINUTE)), timeInMillis);
    	AlarmUtils.logDebug(msg);
        
        // Store this message
        AlarmUtils.putStringPref(context, "PREF_KEY_ALARM_TIMESTAMP", msg);
        
        String formattedTime = formatTime(String.valueOf(cal.get(Calendar.HOUR_OF_DAY)), String.valueOf(cal.get(Calendar.MINUTE)));
        // Notification id 2330 must match the one cancelAlarm clears.
        AlarmUtils.showOngoingNotification(context, 2330, true, "ساعت: " + formattedTime);
    }
    
    /**
     * Cancel the scheduled alarm. Also, forget the last set alarm, and clear out the ongoing notification.
     */
    public void cancelAlarm() {
    	if (alarmManager != null) {
        	alarmManager.cancel(alarmIntent);
        }
    	
    	// Clear the alarm running state pref
    	markAlarmStopped();
    	
    	// Hide the ongoing notification
    	AlarmUtils.cancelNotification(context, 2330);
    }
}
