/*
 * Stand-in for material-calendarview's DayFormatter interface, in the package this project's
 * formatters name.
 */
package com.prolificinteractive.materialcalendarview.formatter;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface DayFormatter {
    String format(CalendarDay day);
}
