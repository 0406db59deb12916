/*
 * Immutable value whose day, title and holiday flag are set once in the constructor. The fields
 * are final and package-private, and nothing rejects a null day or title.
 */
package ir.galnelia.mahdi.entity;

import calendar.CalendarDay;

/**
 * An event of the calendar: its Persian day, title and whether it is a holiday.
 */
public class CalendarEvent {

    final CalendarDay day;
    final String title;
    final boolean holiday;

    public CalendarEvent(CalendarDay day, String title, boolean holiday) {
        this.day = day;
        this.title = title;
        this.holiday = holiday;
    }

    public CalendarDay getDay() {
        return day;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHoliday() {
        return holiday;
    }
}
