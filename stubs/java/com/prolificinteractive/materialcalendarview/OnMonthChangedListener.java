/*
 * Stand-in for material-calendarview's OnMonthChangedListener (the 2.x library is not served by a registry
 * this build reaches): told when another month is shown.
 */
package com.prolificinteractive.materialcalendarview;

public interface OnMonthChangedListener {
    void onMonthChanged(MaterialCalendarView widget, CalendarDay date);
}
