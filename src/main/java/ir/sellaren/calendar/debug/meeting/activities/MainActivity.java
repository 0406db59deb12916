/*
 * Shows MeetingsFragment in reminder_list with a TYPE of 1, and hides the floating button of the
 * layout it shares with the medicine screen.
 */
package ir.sellaren.calendar.debug.meeting.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.sellaren.calendar.debug.fragments2.MeetingsFragment;

/** The meetings: the ones still to come (there is no meeting editor, so no add button). */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminders);
        // activity_reminders includes the add button, so it is hidden here.
        findViewById(R.id.fab_button).setVisibility(View.GONE);
        // Only on first creation, so a restored fragment is not added twice.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("TYPE", 1);
            Fragment list = new MeetingsFragment();
            list.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.reminder_list, list).commit();
        }
    }
}
