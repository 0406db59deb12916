package com.prolificinteractive.materialcalendarview.formatter;

import java.util.Locale;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.format.TextStyle;

/**
 * Uses the short weekday names of the default locale
 */
public final class ShortWeekdayFormatter implements WeekDayFormatter {
    /**
     * Reads the default locale on every call, so a locale change takes effect immediately.
     */
    @Override public CharSequence format(DayOfWeek dayOfWeek) {
        return dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault());
    }
}
