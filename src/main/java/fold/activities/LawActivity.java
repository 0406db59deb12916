/*
 * Inflates the activity_law layout; the activity adds no behavior beyond that.
 */
package fold.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ir.sellaren.calendar.ayandehsazfund.R;

public class LawActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law);
    }
}
