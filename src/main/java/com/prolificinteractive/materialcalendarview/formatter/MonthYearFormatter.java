package com.prolificinteractive.materialcalendarview.formatter;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.threeten.bp.format.DateTimeFormatter;

/**
 * Uses the month name and year, like `August 2016`
 */
public class MonthYearFormatter implements TitleFormatter {

    private final DateTimeFormatter formatter;

    /**
     * Create a formatter based on localized month, year.
     */
    public MonthYearFormatter() {
        // "LLLL" is the standalone full month name. With no locale given, the formatter keeps the
        // default locale from construction time.
        this(DateTimeFormatter.ofPattern("LLLL yyyy"));
    }

    public MonthYearFormatter(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    @Override public CharSequence format(CalendarDay day) {
        return formatter.format(day.getDate());
    }
}
