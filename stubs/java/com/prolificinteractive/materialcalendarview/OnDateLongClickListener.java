/*
 * Stand-in for material-calendarview's OnDateLongClickListener (the 2.x library is not served by a registry
 * this build reaches): told when a day is long-pressed.
 */
package com.prolificinteractive.materialcalendarview;

public interface OnDateLongClickListener {
    void onDateLongClick(MaterialCalendarView widget, CalendarDay date);
}
