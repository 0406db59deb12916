package com.prolificinteractive.materialcalendarview.formatter;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Locale;

import org.threeten.bp.format.DateTimeFormatter;

/**
 * Formats days of the month, day 1 = 1
 */
public class DayOfMonthFormatter implements DayFormatter {

    private final DateTimeFormatter formatter;

    /**
     * Create a formatter based on localized day of the month.
     */
    public DayOfMonthFormatter() {
        // The default locale is captured once, here. The "d" pattern has no padding, so the 5th
        // gives "5", not "05".
        this(DateTimeFormatter.ofPattern("d", Locale.getDefault()));
    }

    public DayOfMonthFormatter(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    @Override
    public String format(CalendarDay day) {
        // Formatting uses the locale fixed at construction, not the current default.
        return formatter.format(day.getDate());
    }
}
