/*
 * Stand-in for persianmaterialdatetimepicker's PersianCalendar (not served by a registry this
 * build reaches): a GregorianCalendar that also gives its date in the Persian (solar hijri)
 * calendar, converted with the project's calendar.CalendarConverter. The Persian month is
 * 0-based (0 = Farvardin), as DatePickerDialog.newInstance() takes it.
 */
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.util.GregorianCalendar;

import calendar.CalendarConverter;
import calendar.CalendarDate;
import calendar.CalendarDay;

public class PersianCalendar extends GregorianCalendar {

    private static final long serialVersionUID = 1L;

    /** The current date and time in the default time zone. */
    public PersianCalendar() {
        super();
    }

    public int getPersianYear() {
        return toPersian().getYear();
    }

    /** 0-based: 0 is Farvardin, 11 is Esfand. */
    public int getPersianMonth() {
        return toPersian().getMonth() - 1;
    }

    public int getPersianDay() {
        return toPersian().getDayOfMonth();
    }

    private CalendarDay toPersian() {
        return CalendarConverter.gregorianToShamsi(new CalendarDate(
                get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH)));
    }
}
