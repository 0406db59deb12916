/*
 * Shows MedicineListFragment in reminder_list with a TYPE of 1, and the floating button opens this
 * package's CreateEditActivity.
 */
package ir.sellaren.calendar.debug.medicine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.sellaren.calendar.debug.fragment.MedicineListFragment;

/** The medicine reminders: the active ones and a button to add one. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminders);
        // Only on first creation; after recreation the fragment manager restores the list, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // MedicineListFragment reads this TYPE argument.
            args.putInt("TYPE", 1);
            Fragment list = new MedicineListFragment();
            list.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.reminder_list, list).commit();
        }
        findViewById(R.id.fab_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CreateEditActivity.class));
            }
        });
    }
}
