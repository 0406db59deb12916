/*
 * Stand-in for material-calendarview's TitleFormatter interface, in the package this project's
 * formatters name.
 */
package com.prolificinteractive.materialcalendarview.formatter;

import com.prolificinteractive.materialcalendarview.CalendarDay;

public interface TitleFormatter {
    CharSequence format(CalendarDay day);
}
