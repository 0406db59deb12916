/*
 * A Persian date whose year can be changed in place. It matches another date by comparing its
 * three fields, not by reference.
 */
package calendar;

/**
 * A Persian (solar hijri, Jalali) date.
 */
public class CalendarDay extends CalendarDateSpan {

    public CalendarDay(int year, int month, int day) {
        super(year, month, day);
    }

    public void setYear(int year) {
        this.year = year;
    }

    /** Returns true if {@code other} has the same year, month and day; false for null. */
    public boolean isSameDay(CalendarDay other) {
        return other != null
                && other.year == year
                && other.month == month
                && other.day == day;
    }
}
