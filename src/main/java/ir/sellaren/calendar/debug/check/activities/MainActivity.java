/*
 * Shows cheque reminders in two tabs of a ViewPager filled by TabPagerAdapter, and opens
 * CreateEditActivity from the floating button to add one. The installment and notification
 * activities extend it unchanged, so any change here applies to all three screens.
 */
package ir.sellaren.calendar.debug.check.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.sellaren.calendar.debug.notifications.NotificationAdapter;
import ir.sellaren.calendar.debug.notifications.TabPagerAdapter;

/** The cheque reminders: the active and the cashed cheques in two tabs, and a button to add one. */
public class MainActivity extends AppCompatActivity implements NotificationAdapter.TransitionFinishListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checks);
        ViewPager pager = findViewById(R.id.pager);
        // The adapter pages are child fragments of this activity's support fragment manager.
        pager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.tabs);
        // setupWithViewPager builds the tabs from the adapter pages, so icons can only be set
        // after it; getTabAt(0) and getTabAt(1) require the adapter to have at least two pages.
        tabs.setupWithViewPager(pager);
        tabs.getTabAt(0).setIcon(R.drawable.selector_icon_active);
        tabs.getTabAt(1).setIcon(R.drawable.selector_icon_inactive);
        findViewById(R.id.fab_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CreateEditActivity.class));
            }
        });
    }

    @Override
    public void onTransitionDone() {
    }
}
