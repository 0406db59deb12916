/*
 * Shows the current time in Persian digits with a close button. When it is started as an alarm, it
 * plays the default alarm ringtone and calls AlarmRestorer.restore. The ringtone is kept in a
 * field so that onDestroy can stop it however the screen was closed.
 */
package ir.galnelia.mahdi.view.activity;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import alarm.AlarmRestorer;
import ir.galnelia.mahdi.util.AppSettings;
import ir.sellaren.calendar.ayandehsazfund.R;

/**
 * The athan screen the prayer alarm opens: the time, over the lock screen, with the alarm sound
 * until it is closed. An alarm launch (extra "ALARM_WAKEUP_INTENT") sets the alarm for the next
 * athan.
 */
public class AthanActivity extends AppCompatActivity {

    private Ringtone ringtone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setShowWhenLocked and setTurnScreenOn exist from API 27; older releases get neither call
        // here.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }
        setContentView(R.layout.activity_athan);
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
        ((TextView) findViewById(R.id.athan_time)).setText(AppSettings.getInstance(this).localize(time));
        findViewById(R.id.athan_close).setOnClickListener(v -> finish());
        if (getIntent().getBooleanExtra("ALARM_WAKEUP_INTENT", false)) {
            // getRingtone can return null, hence the check before play.
            ringtone = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
            if (ringtone != null) {
                ringtone.play();
            }
            AlarmRestorer.restore(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (ringtone != null) {
            ringtone.stop();
        }
        super.onDestroy();
    }
}
