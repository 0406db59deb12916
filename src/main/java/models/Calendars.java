package models;

/**
 * در آرجی سون: calendar
 * خواندن تقویم از سرور
 */
public class Calendars {
    /**
     * A single calendar object, not an array, unlike most wrappers.
     */
    Calendar calendar;
    boolean status;

    public Calendar getCalendar() {
        return calendar;
    }

    public boolean getStatus() {
        return status;
    }
}
