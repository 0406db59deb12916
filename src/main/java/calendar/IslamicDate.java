/*
 * A lunar hijri date with only the shared fields.
 */
package calendar;

/**
 * A lunar hijri (Islamic) date.
 */
public class IslamicDate extends CalendarDateSpan {

    public IslamicDate(int year, int month, int day) {
        super(year, month, day);
    }
}
