/*
 * Supplies a two-page ViewPager in which each page is a new CheckListFragment, told which list to
 * show through a "TYPE" argument. The page at position 1 gets TYPE 2, and every other position
 * gets TYPE 1.
 */
package ir.sellaren.calendar.debug.notifications;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import ir.sellaren.calendar.ayandehsazfund.R;
import ir.sellaren.calendar.debug.fragments.CheckListFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * The length of this array fixes the page count at two.
     */
    private final int[] iconIds = new int[] {
            R.drawable.selector_icon_active,
            R.drawable.selector_icon_inactive,
    };

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return iconIds.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Defers to the base PagerAdapter, which returns null, so the pages have no text titles.
        return super.getPageTitle(position);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();

        // For example, position 0 falls to default and gets TYPE 1, while position 1 gets TYPE 2.
        switch (position) {
            case 1:
                args.putInt("TYPE", 2);
                break;
            default:
                args.putInt("TYPE", 1);
                break;
        }

        Fragment fragment = new CheckListFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
