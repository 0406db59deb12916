/*
 * Inflates the activity_inbox layout and adds no behavior of its own.
 */
package fold.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ir.sellaren.calendar.ayandehsazfund.R;

public class InboxActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
    }
}
