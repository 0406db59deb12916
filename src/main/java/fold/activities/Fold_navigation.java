/*
 * Navigation screen with two tappable views that record a choice in static fields shared across
 * the app. Tapping the frame sets index 1 and only shows a toast of the flag. Tapping the text
 * sets index 2 and opens MainActivity. Neither path resets calendarSelected to false.
 */
package fold.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.galnelia.mahdi.view.activity.MainActivity;

public class Fold_navigation extends AppCompatActivity {

    LinearLayout calendarFrame;
    /**
     * Static, so these values outlive this activity and any class reading them sees the last tap.
     */
    public static boolean calendarSelected = false;
    public static int selectedIndex;
    TextView calendarText;

    private void initViews() {
        calendarFrame = findViewById(R.id.calendar_frg);
        calendarText = findViewById(R.id.calendar_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fold_navigation);
        // Must run before the listeners are attached, since both view fields are null until
        // initViews looks them up.
        initViews();

        calendarFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Fold_navigation.selectedIndex = 1;
                Fold_navigation.calendarSelected = true;
                // The toast shows the flag as text, which is always "true" at this point.
                Toast.makeText(Fold_navigation.this, Fold_navigation.calendarSelected+"", Toast.LENGTH_SHORT).show();
            }
        });

        calendarText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fold_navigation.selectedIndex = 2;
                Fold_navigation.calendarSelected = true;
                startActivity(new Intent(Fold_navigation.this, MainActivity.class));
            }
        });
    }
}
