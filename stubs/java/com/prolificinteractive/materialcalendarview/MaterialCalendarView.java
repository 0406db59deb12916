/*
 * Stand-in for material-calendarview's MaterialCalendarView (the 2.x library is not served by a
 * registry this build reaches): one Gregorian month as a grid of day buttons under a title, the
 * selected day marked; a tap selects a day, a long tap reports it.
 */
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.LocalDate;

public class MaterialCalendarView extends LinearLayout {

    private final TextView title;
    private final GridLayout days;
    private LocalDate month;
    private LocalDate selected;
    private OnDateSelectedListener dateListener;
    private OnDateLongClickListener longClickListener;
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title);
        days = new GridLayout(context);
        days.setColumnCount(7);
        addView(days);
        setCurrentDate(LocalDate.now());
    }

    /** Shows the month of this date. */
    public void setCurrentDate(LocalDate date) {
        LocalDate first = date.withDayOfMonth(1);
        boolean changed = month != null && !first.equals(month);
        month = first;
        show();
        if (changed && monthListener != null) {
            monthListener.onMonthChanged(this, CalendarDay.from(first));
        }
    }

    public void setSelectedDate(LocalDate date) {
        selected = date;
        show();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnDateLongClickListener(OnDateLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    private void show() {
        title.setText(month.getMonth() + " " + month.getYear());
        days.removeAllViews();
        for (int i = 1; i < month.getDayOfWeek().getValue() % 7 + 1; i++) {
            days.addView(new TextView(getContext()));
        }
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            final LocalDate date = month.withDayOfMonth(d);
            TextView day = new TextView(getContext());
            day.setText(String.valueOf(d));
            day.setGravity(Gravity.CENTER);
            day.setSelected(date.equals(selected));
            day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSelectedDate(date);
                    if (dateListener != null) {
                        dateListener.onDateSelected(MaterialCalendarView.this, CalendarDay.from(date), true);
                    }
                }
            });
            day.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (longClickListener != null) {
                        longClickListener.onDateLongClick(MaterialCalendarView.this, CalendarDay.from(date));
                    }
                    return true;
                }
            });
            days.addView(day);
        }
    }
}
