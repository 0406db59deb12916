/*
 * Pins CalendarConverter's Shamsi, Gregorian and tabular Islamic conversions to known dates, then
 * walks every day of two Shamsi years and one Islamic year, checking each converted day against a
 * LocalDate counter and converting it back. The helpers compare dates as year-month-day text so a
 * failure prints both dates.
 */
package calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;

import org.junit.Test;

/**
 * Tests {@link CalendarConverter} with known dates and round trips.
 */
public class CalendarConverterTest {

    @Test
    public void nowruzFallsOnKnownGregorianDates() {
        assertShamsiIsGregorian(1403, 1, 1, 2024, 3, 20);
        assertShamsiIsGregorian(1404, 1, 1, 2025, 3, 21);
        assertShamsiIsGregorian(1405, 1, 1, 2026, 3, 21);
    }

    @Test
    public void leapYearsEndOnThirtiethEsfand() {
        // Both 1399 and 1403 are leap years, so 30 Esfand exists and falls on the day before the
        // next Nowruz.
        assertShamsiIsGregorian(1399, 12, 30, 2021, 3, 20);
        assertShamsiIsGregorian(1403, 12, 30, 2025, 3, 20);
        // 1402 is not a leap year: 29 Esfand is followed by 1 Farvardin 1403
        assertShamsiIsGregorian(1402, 12, 29, 2024, 3, 19);
        // Crossing the year boundary the other way: the day after 29 Esfand 1402, which is
        // 2024-03-19, must convert to 1 Farvardin 1403.
        assertSameDay(new CalendarDay(1403, 1, 1),
                CalendarConverter.gregorianToShamsi(new CalendarDate(2024, 3, 20)));
    }

    @Test
    public void tabularIslamicDateAndOffset() {
        assertDate(2024, 3, 11, CalendarConverter.islamicToGregorian(new IslamicDate(1445, 9, 1)));
        CalendarDate date = new CalendarDate(2024, 3, 11);
        assertDate(1445, 9, 1, CalendarConverter.gregorianToIslamic(date, 0));
        // The offset shifts the Islamic day: +1 gives 1445-9-2, and -1 gives 1445-8-29 because
        // even months have 29 days in the tabular calendar.
        assertDate(1445, 9, 2, CalendarConverter.gregorianToIslamic(date, 1));
        assertDate(1445, 8, 29, CalendarConverter.gregorianToIslamic(date, -1));
        // The same day through Shamsi: 29 Esfand 1402 is 2024-03-19, so 21 Esfand is eight days
        // earlier, 2024-03-11.
        assertSameDay(new CalendarDay(1402, 12, 21),
                CalendarConverter.islamicToShamsi(new IslamicDate(1445, 9, 1)));
        assertDate(1445, 9, 1, CalendarConverter.shamsiToIslamic(new CalendarDay(1402, 12, 21)));
    }

    @Test
    public void shamsiRoundTripOverTwoYears() {
        LocalDate expected = LocalDate.of(2024, 3, 20);
        for (int year = 1403; year <= 1404; year++) {
            for (int month = 1; month <= 12; month++) {
                // Shamsi month lengths: 31 for months 1 to 6, 30 for 7 to 11, and Esfand 30 in
                // leap 1403 but 29 in 1404, giving years of 366 and 365 days.
                int length = month <= 6 ? 31 : month <= 11 ? 30 : (year == 1403 ? 30 : 29);
                for (int day = 1; day <= length; day++) {
                    CalendarDay shamsi = new CalendarDay(year, month, day);
                    CalendarDate gregorian = CalendarConverter.shamsiToGregorian(shamsi);
                    assertDate(expected.getYear(), expected.getMonthValue(), expected.getDayOfMonth(), gregorian);
                    assertSameDay(shamsi, CalendarConverter.gregorianToShamsi(gregorian));
                    expected = expected.plusDays(1);
                }
            }
        }
        // The counter has moved 731 days, from 2024-03-20 to 2026-03-21, which must be the next
        // Nowruz.
        assertShamsiIsGregorian(1405, 1, 1, expected.getYear(), expected.getMonthValue(), expected.getDayOfMonth());
    }

    @Test
    public void islamicRoundTripOverOneYear() {
        // 1445 is a leap year of the 30-year cycle: Dhu al-Hijjah has 30 days
        CalendarDate first = CalendarConverter.islamicToGregorian(new IslamicDate(1445, 1, 1));
        LocalDate expected = LocalDate.of(first.getYear(), first.getMonth(), first.getDayOfMonth());
        for (int month = 1; month <= 12; month++) {
            // Odd months have 30 days, even months 29, and month 12 is raised to 30 in a leap
            // year: 180 + 145 + 30 = 355 days.
            int length = month % 2 == 1 || month == 12 ? 30 : 29;
            for (int day = 1; day <= length; day++) {
                CalendarDate gregorian = CalendarConverter.islamicToGregorian(new IslamicDate(1445, month, day));
                assertDate(expected.getYear(), expected.getMonthValue(), expected.getDayOfMonth(), gregorian);
                assertDate(1445, month, day, CalendarConverter.gregorianToIslamic(gregorian, 0));
                expected = expected.plusDays(1);
            }
        }
        // The day after the last day of 1445 must begin 1446.
        assertDate(1446, 1, 1, CalendarConverter.gregorianToIslamic(
                new CalendarDate(expected.getYear(), expected.getMonthValue(), expected.getDayOfMonth()), 0));
    }

    private static void assertShamsiIsGregorian(int sy, int sm, int sd, int gy, int gm, int gd) {
        assertDate(gy, gm, gd, CalendarConverter.shamsiToGregorian(new CalendarDay(sy, sm, sd)));
        assertSameDay(new CalendarDay(sy, sm, sd), CalendarConverter.gregorianToShamsi(new CalendarDate(gy, gm, gd)));
    }

    private static void assertSameDay(CalendarDay expected, CalendarDay actual) {
        assertDate(expected.getYear(), expected.getMonth(), expected.getDayOfMonth(), actual);
    }

    /**
     * Accepts any CalendarDateSpan, so Gregorian, Shamsi and Islamic results all share one check.
     */
    private static void assertDate(int year, int month, int day, CalendarDateSpan actual) {
        String expected = year + "-" + month + "-" + day;
        assertEquals(expected, actual.getYear() + "-" + actual.getMonth() + "-" + actual.getDayOfMonth());
    }
}
