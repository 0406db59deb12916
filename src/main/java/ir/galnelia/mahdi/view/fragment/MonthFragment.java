/*
 * Draws one month of the Persian calendar as a grid and keeps at most one day cell framed in
 * `selected`. The month shown is `offset` months back from today's month. Cell taps go to the
 * parent fragment, so this must be a child of CalendarFragment, or the casts fail. The receiver is
 * registered only after the grid is built and is removed in onDestroyView, so broadcasts reach
 * only pages whose views exist.
 */
package ir.galnelia.mahdi.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Calendar;

import calendar.CalendarConverter;
import calendar.CalendarDate;
import calendar.CalendarDay;
import ir.galnelia.mahdi.util.AppSettings;
import ir.galnelia.mahdi.view.calendar.CalendarFragment;

/**
 * One month of the Persian calendar page: the days under their weekdays (Saturday first),
 * holidays and Fridays in red, today framed. A tap shows the day on CalendarFragment's cards, a long
 * tap adds it to the system calendar. It follows CalendarFragment's month broadcasts: its own
 * offset marks the day named and shows its title, "today" marks today.
 */
public class MonthFragment extends Fragment {

    /**
     * Seven column headers in grid order; under the RTL layout the first one sits at the right
     * edge.
     */
    static final String[] WEEK_DAYS = {"ش", "ی", "د", "س", "چ", "پ", "ج"};

    /**
     * How many months before today's month this page shows: 0 is today's month and negative values
     * are later months.
     */
    private int offset;
    /**
     * Day 1 of the shown month; it gives the leading blanks, the month length, the per-day dates
     * and the title.
     */
    private CalendarDay first;
    private GridLayout grid;
    /**
     * The one framed cell, or null; select clears it before framing another, so two cells are
     * never framed at once.
     */
    private TextView selected;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The target page offset, or Integer.MAX_VALUE for a reset to today; a missing day
            // defaults to -1, which select treats as no frame.
            int value = intent.getIntExtra("BROADCAST_FIELD_TO_MONTH_FRAGMENT", 0);
            int day = intent.getIntExtra("BROADCAST_FIELD_SELECT_DAY", -1);
            // A reset reaches every page: only the offset 0 page frames today's day of month, and
            // all other pages clear their frame.
            if (value == Integer.MAX_VALUE) {
                select(offset == 0 ? AppSettings.getInstance(context).getToday().getDayOfMonth() : -1);
            } else if (value == offset) {
                select(day);
                if (CalendarFragment.monthTitleView != null) {
                    AppSettings settings = AppSettings.getInstance(context);
                    CalendarFragment.monthTitleView.setText(settings.localize(settings.getMonthName(first) + "  " + first.getYear()));
                }
            }
        }
    };

    /**
     * The offset travels in the arguments bundle so it survives recreation of the fragment;
     * onCreateView reads it back.
     */
    public static MonthFragment newInstance(int offset) {
        MonthFragment fragment = new MonthFragment();
        Bundle args = new Bundle();
        args.putInt("offset", offset);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final AppSettings settings = AppSettings.getInstance(requireContext());
        offset = getArguments().getInt("offset");
        CalendarDay today = settings.getToday();
        // Counts months from year 0, moves back by offset and splits the count again; e.g. today
        // 1402/3 with offset 5 gives 1402*12+3-1-5 = 16821, which is year 16821/12 = 1401 and
        // month 16821%12+1 = 10.
        int months = today.getYear() * 12 + today.getMonth() - 1 - offset;
        first = new CalendarDay(months / 12, months % 12 + 1, 1);

        grid = new GridLayout(requireContext());
        // Seven columns laid out right to left, so the first column is at the right.
        grid.setColumnCount(7);
        grid.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        for (String name : WEEK_DAYS) {
            grid.addView(cell(name));
        }
        // The weekday of day 1 comes from java.util.Calendar after converting it to Gregorian; the
        // month is lowered by one because Calendar months start at 0.
        Calendar calendar = Calendar.getInstance();
        CalendarDate civil = CalendarConverter.shamsiToGregorian(first);
        calendar.set(civil.getYear(), civil.getMonth() - 1, civil.getDayOfMonth());
        // Saturday is the first column
        for (int i = 0; i < calendar.get(Calendar.DAY_OF_WEEK) % 7; i++) {
            grid.addView(cell(""));
        }
        // Loops once per day of the month, with the length taken from the converter for that year
        // and month.
        for (int d = 1; d <= CalendarConverter.shamsiMonthLength(first.getYear(), first.getMonth()); d++) {
            final CalendarDay day = new CalendarDay(first.getYear(), first.getMonth(), d);
            TextView cell = cell(settings.localize(String.valueOf(d)));
            // The day-of-month tag is how select finds this cell; header and blank cells have no
            // tag.
            cell.setTag(d);
            // Before this cell is added, the child count (headers, blanks and earlier days) mod 7
            // is its column, and column 6 is Friday; e.g. with no blanks, day 7 is added at count
            // 13 and 13 % 7 = 6. A day is also red when getEvents(day, true) is not empty.
            if ((grid.getChildCount() % 7) == 6 || !settings.getEvents(day, true).isEmpty()) {
                cell.setTextColor(Color.RED);
            }
            if (day.isSameDay(today)) {
                cell.setBackgroundColor(Color.LTGRAY);
            }
            // A tap frames the cell first and then asks the parent to show this day.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(day.getDayOfMonth());
                    ((CalendarFragment) getParentFragment()).updateDateViews(day);
                }
            });
            // Returning true consumes the long tap, so the click listener does not also fire.
            cell.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ((CalendarFragment) getParentFragment()).addEventToCalendar(day);
                    return true;
                }
            });
            grid.addView(cell);
        }
        // Registered last, so a broadcast can never arrive before the tagged cells exist.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(receiver, new IntentFilter("BROADCAST_INTENT_TO_MONTH_FRAGMENT"));
        return grid;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView; without it the manager would keep
        // delivering to a page whose grid is gone.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    /**
     * Weight 1 on both specs with width 0 lets the seven columns split the row width evenly; the
     * padding is 16 px above and below.
     */
    private TextView cell(String text) {
        TextView cell = new TextView(requireContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED, 1f), GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        cell.setLayoutParams(params);
        cell.setPadding(0, 16, 0, 16);
        return cell;
    }

    /** Frames the day of this month, or none for -1. */
    private void select(int day) {
        if (selected != null) {
            selected.setSelected(false);
            selected.setAlpha(1f);
            selected = null;
        }
        // Values below 1 skip the lookup, and a day the month doesn't have finds no tag, so in
        // both cases nothing is framed after the old frame is cleared.
        View cell = day < 1 ? null : grid.findViewWithTag(day);
        if (cell != null) {
            selected = (TextView) cell;
            selected.setSelected(true);
            // The selected state and 0.6 alpha together mark the framed cell; clearing restores
            // alpha 1.
            selected.setAlpha(0.6f);
        }
    }
}
