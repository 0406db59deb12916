/*
 * Stand-in for material-calendarview's OnDateSelectedListener (the 2.x library is not served by a registry
 * this build reaches): told when a day is selected.
 */
package com.prolificinteractive.materialcalendarview;

public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
