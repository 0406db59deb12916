/*
 * Activity base that turns a tap on the action bar's home arrow into a back press.
 */
package fold.activities;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen with the action bar's up arrow, which goes back.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item handled; other items fall through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
