/*
 * Holds a year, month and day for any of the three calendars, with no check. The fields are
 * protected and mutable, so a subclass such as CalendarDay can change them.
 */
package calendar;

/**
 * A date of one calendar (Persian, Gregorian or lunar hijri): year, 1-based month and day of month.
 */
public abstract class CalendarDateSpan {

    protected int year;
    protected int month;
    protected int day;

    public CalendarDateSpan(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    /** Returns the month, 1-based. */
    public int getMonth() {
        return month;
    }

    public int getDayOfMonth() {
        return day;
    }
}
