/*
 * Every conversion goes through a Julian day number. The source date is checked and turned into a
 * day count, then the count is turned into the target calendar. The Persian side rests on jalCal,
 * which gives a year's leap state and the Gregorian day of its 1 Farvardin; months then follow
 * from fixed lengths. Dates that do not exist, and Persian years outside the break table, raise
 * IllegalArgumentException.
 */
package calendar;

/**
 * Converts dates between the Persian (solar hijri), Gregorian and tabular Islamic calendars
 * through Julian day numbers.
 *
 * <p>The Persian calendar uses Borkowski's arithmetic algorithm with the table of leap-year
 * breaks (valid for Persian years -61 to 3177). The Islamic calendar is the tabular one:
 * 30-year cycle with leap years 2, 5, 7, 10, 13, 16, 18, 21, 24, 26 and 29, epoch 16 July 622
 * (Julian).
 */
public final class CalendarConverter {

    /**
     * Persian years where the leap pattern changes; jalCal walks the gaps between neighbours, and
     * the first and last entries bound the years it accepts.
     */
    private static final int[] BREAKS = {
            -61, 9, 38, 199, 426, 686, 756, 818, 1111, 1181, 1210,
            1635, 2060, 2097, 2192, 2262, 2324, 2394, 2456, 3178
    };

    /** Julian day number of 1 Muharram 1 (Friday 16 July 622, Julian calendar). */
    private static final int ISLAMIC_EPOCH = 1948440;

    private CalendarConverter() {
    }

    public static CalendarDate shamsiToGregorian(CalendarDay day) {
        return jdnToGregorian(shamsiToJdn(day.getYear(), day.getMonth(), day.getDayOfMonth()));
    }

    public static CalendarDay gregorianToShamsi(CalendarDate date) {
        return jdnToShamsi(gregorianToJdn(date.getYear(), date.getMonth(), date.getDayOfMonth()));
    }

    /**
     * Converts to the tabular Islamic calendar after moving the Gregorian date by {@code offset}
     * days (e.g. -1 or +1 to follow the moon sighting).
     */
    public static IslamicDate gregorianToIslamic(CalendarDate date, int offset) {
        return jdnToIslamic(gregorianToJdn(date.getYear(), date.getMonth(), date.getDayOfMonth()) + offset);
    }

    public static CalendarDate islamicToGregorian(IslamicDate date) {
        return jdnToGregorian(islamicToJdn(date.getYear(), date.getMonth(), date.getDayOfMonth()));
    }

    public static CalendarDay islamicToShamsi(IslamicDate date) {
        return jdnToShamsi(islamicToJdn(date.getYear(), date.getMonth(), date.getDayOfMonth()));
    }

    public static IslamicDate shamsiToIslamic(CalendarDay day) {
        return jdnToIslamic(shamsiToJdn(day.getYear(), day.getMonth(), day.getDayOfMonth()));
    }

    /** Days in the Persian {@code month} of {@code year}: Esfand has 30 only in a leap year. */
    public static int shamsiMonthLength(int year, int month) {
        // Months 1 to 6 have 31 days and 7 to 11 have 30; month 12 has 30 only when jalCal reports
        // 0 (leap). E.g. month 3 gives 31, month 7 gives 30.
        return month <= 6 ? 31 : month <= 11 || jalCal(year)[0] == 0 ? 30 : 29;
    }

    /** Refuses a date that does not exist, such as 30 Esfand of a common year or 30 February. */
    private static void check(int year, int month, int day, int length) {
        if (month < 1 || month > 12 || day < 1 || day > length) {
            throw new IllegalArgumentException("No such date: " + year + "/" + month + "/" + day);
        }
    }

    // ---- Gregorian <-> Julian day number ----

    private static int gregorianToJdn(int gy, int gm, int gd) {
        // Month length for the check: February has 29 in a leap year (divisible by 4, not by 100
        // unless by 400), otherwise 28. Other months use 31 - (gm - 1) % 7 % 2, e.g. gm 4 gives
        // 30, gm 8 gives 31, gm 9 gives 30.
        check(gy, gm, gd, gm == 2 ? (gy % 4 == 0 && (gy % 100 != 0 || gy % 400 == 0) ? 29 : 28) : 31 - (gm - 1) % 7 % 2);
        int d = (gy + (gm - 8) / 6 + 100100) * 1461 / 4
                + (153 * ((gm + 9) % 12) + 2) / 5
                + gd - 34840408;
        return d - (gy + 100100 + (gm - 8) / 6) / 100 * 3 / 4 + 752;
    }

    /**
     * Inverse of gregorianToJdn, with no check of its input.
     */
    private static CalendarDate jdnToGregorian(int jdn) {
        int j = 4 * jdn + 139361631;
        j = j + (4 * jdn + 183187720) / 146097 * 3 / 4 * 4 - 3908;
        int i = (j % 1461) / 4 * 5 + 308;
        int gd = (i % 153) / 5 + 1;
        int gm = (i / 153) % 12 + 1;
        int gy = j / 1461 - 100100 + (8 - gm) / 6;
        return new CalendarDate(gy, gm, gd);
    }

    // ---- Persian <-> Julian day number ----

    /**
     * Returns {leap, gregorianYear, march}: leap is 0 for a leap year (years since the last leap
     * year otherwise), march is the day of March on which 1 Farvardin falls.
     */
    private static int[] jalCal(int jy) {
        if (jy < BREAKS[0] || jy >= BREAKS[BREAKS.length - 1]) {
            throw new IllegalArgumentException("Persian year out of range: " + jy);
        }
        int gy = jy + 621;
        int leapJ = -14;
        int jp = BREAKS[0];
        int jump = 0;
        // Adds the leap years of every whole gap before the gap holding jy: eight per 33 years
        // plus one per 4 left over. jump and jp end as that gap's length and start.
        for (int i = 1; i < BREAKS.length; i++) {
            int jm = BREAKS[i];
            jump = jm - jp;
            if (jy < jm) {
                break;
            }
            leapJ += jump / 33 * 8 + (jump % 33) / 4;
            jp = jm;
        }
        // n counts the years since the holding gap's start; its leap years are added the same way,
        // plus one in the case tested next.
        int n = jy - jp;
        leapJ += n / 33 * 8 + ((n % 33) + 3) / 4;
        if (jump % 33 == 4 && jump - n == 4) {
            leapJ++;
        }
        int leapG = gy / 4 - (gy / 100 + 1) * 3 / 4 - 150;
        // March day of 1 Farvardin, moved by how many more leap days the Persian count has than
        // the Gregorian one.
        int march = 20 + leapJ - leapG;
        // Near the end of a gap, n is moved onto the next gap's cycle so the leap position below
        // is counted from there.
        if (jump - n < 6) {
            n = n - jump + (jump + 4) / 33 * 33;
        }
        // Position in the 4-year pattern of the cycle; -1 is mapped to 4, and 0 means a leap year.
        int leap = (((n + 1) % 33) - 1) % 4;
        if (leap == -1) {
            leap = 4;
        }
        return new int[] {leap, gy, march};
    }

    private static int shamsiToJdn(int jy, int jm, int jd) {
        check(jy, jm, jd, shamsiMonthLength(jy, jm));
        int[] r = jalCal(jy);
        // Starts from the Gregorian day of 1 Farvardin and adds the earlier months. (jm - 1) * 31
        // - jm / 7 * (jm - 7) counts 31 days for months 1 to 6 and 30 after, e.g. jm 8 gives 217 -
        // 1 = 216 = 6 * 31 + 30.
        return gregorianToJdn(r[1], 3, r[2]) + (jm - 1) * 31 - jm / 7 * (jm - 7) + jd - 1;
    }

    private static CalendarDay jdnToShamsi(int jdn) {
        // The Persian year starting in this Gregorian year is tried first; k is the day's offset
        // from its 1 Farvardin.
        int gy = jdnToGregorian(jdn).getYear();
        int jy = gy - 621;
        int[] r = jalCal(jy);
        int k = jdn - gregorianToJdn(gy, 3, r[2]);
        if (k >= 0) {
            // Offsets 0 to 185 lie in months 1 to 6 of 31 days, e.g. k 185 gives month 6, day 31.
            if (k <= 185) {
                return new CalendarDay(jy, 1 + k / 31, k % 31 + 1);
            }
            // Past the first half, k counts from 1 Mehr in 30-day months.
            k -= 186;
        } else {
            // A day before 1 Farvardin belongs to the previous year's second half. k + 179 makes
            // it an offset from 1 Mehr when Esfand has 29 days, and one more when leap 1 says the
            // previous year was leap. E.g. k -1 gives 178, which is 29 Esfand, or 179, 30 Esfand,
            // after a leap year.
            jy--;
            k += 179;
            if (r[0] == 1) {
                k++;
            }
        }
        return new CalendarDay(jy, 7 + k / 30, k % 30 + 1);
    }

    // ---- tabular Islamic <-> Julian day number ----

    private static int islamicToJdn(int year, int month, int day) {
        // Odd months have 30 days, even ones 29; the last has 30 in the cycle's leap years.
        check(year, month, day, month % 2 == 1 || month == 12 && (14 + 11 * year) % 30 < 11 ? 30 : 29);
        // Earlier months alternate 30 and 29 days; each earlier year adds 354 days plus the leap
        // days counted by floorDiv(3 + 11 * year, 30). E.g. month 3 adds (118 + 1) / 2 = 59 = 30 +
        // 29.
        return day
                + (59 * (month - 1) + 1) / 2          // ceil(29.5 * (month - 1))
                + (year - 1) * 354
                + Math.floorDiv(3 + 11 * year, 30)
                + ISLAMIC_EPOCH - 1;
    }

    private static IslamicDate jdnToIslamic(int jdn) {
        // Estimates the year from the days since the epoch, in long to avoid overflow; e.g. jdn =
        // ISLAMIC_EPOCH gives floorDiv(10646, 10631) = 1.
        int year = (int) Math.floorDiv(30L * (jdn - ISLAMIC_EPOCH) + 10646, 10631);
        // Month from the days past the year's start in steps of 29.5, capped at 12; at the epoch,
        // ceil(-29 / 29.5) + 1 gives month 1.
        int month = Math.min(12, (int) Math.ceil((jdn - 29 - islamicToJdn(year, 1, 1)) / 29.5) + 1);
        // Offset from the month's first day, so that day itself is 1.
        int day = jdn - islamicToJdn(year, month, 1) + 1;
        return new IslamicDate(year, month, day);
    }
}
