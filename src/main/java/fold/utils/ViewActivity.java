/*
 * Shows the activity_view2 layout and does nothing else beyond the base class's own state
 * handling.
 */
package fold.utils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ir.sellaren.calendar.ayandehsazfund.R;

public class ViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view2);
    }

}
