/*
 * Stand-in for material-calendarview's WeekDayFormatter interface, in the package this project's
 * formatters name.
 */
package com.prolificinteractive.materialcalendarview.formatter;

public interface WeekDayFormatter {
    CharSequence format(org.threeten.bp.DayOfWeek dayOfWeek);
}
