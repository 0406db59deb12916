/*
 * A Gregorian date, built by CalendarConverter from a day number or by callers from a Calendar;
 * its fields are not checked here.
 */
package calendar;

import java.util.Calendar;

/**
 * A Gregorian (civil) date.
 */
public class CalendarDate extends CalendarDateSpan {

    public CalendarDate(int year, int month, int day) {
        super(year, month, day);
    }

    /** Takes the date fields of {@code calendar} (its 0-based month becomes 1-based). */
    public CalendarDate(Calendar calendar) {
        this(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }
}
