/*
 * Pages 0 to 4999 map to offsets -2500 to 2499, so page 2500 gives offset 0, and a new
 * MonthFragment is built for each page the pager requests. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page being shown is resumed.
 */
package ir.galnelia.mahdi.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ir.galnelia.mahdi.view.fragment.MonthFragment;

/**
 * The months of the Persian calendar page: page 2500 is the current month and each page above it
 * one month earlier (the page number less 2500 is the month offset of CalendarFragment).
 */
public class CalendarPagerAdapter extends FragmentStatePagerAdapter {

    public CalendarPagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return 5000;
    }

    @Override
    public Fragment getItem(int position) {
        return MonthFragment.newInstance(position - 2500);
    }
}
