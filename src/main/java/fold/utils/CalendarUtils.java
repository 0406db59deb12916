/*
 * Converts between Calendar and the fixed text and number forms the reminders use, and formats
 * times and dates in the device's style. Parsing and formatting in the fixed forms use
 * Locale.ENGLISH, so digits stay ASCII whatever the device language.
 */
package fold.utils;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import ir.sellaren.AppConfig;

/**
 * Reads and writes the reminders' times ("yyyy-MM-dd HH:mm", as the server sends them) and
 * formats them for display.
 */
public class CalendarUtils {

    private static final String FORMAT = "yyyy-MM-dd HH:mm";

    /** An unreadable text gives the current time. */
    public static Calendar parseCalendar(String text) {
        Calendar calendar = Calendar.getInstance();
        try {
            // A failed parse leaves the calendar at the current time instead of failing the
            // caller; a null text throws NullPointerException inside parse and is caught the same
            // way.
            calendar.setTime(new SimpleDateFormat(FORMAT, Locale.ENGLISH).parse(text));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    public static String formatCalendar(Calendar calendar) {
        return new SimpleDateFormat(FORMAT, Locale.ENGLISH).format(calendar.getTime());
    }

    /** The time to the minute as a number that orders like the time, e.g. 202403051430. */
    public static long toTimeValue(Calendar calendar) {
        // Digits in year, month, day, hour, minute order, so a later time is a larger number. E.g.
        // 5 March 2024 14:30 gives 202403051430, which fits a long.
        return Long.parseLong(new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH).format(calendar.getTime()));
    }

    public static String getTimeString(Calendar calendar, Context context) {
        return DateFormat.getTimeFormat(context).format(calendar.getTime());
    }

    public static String formatDate(Context context, Calendar calendar) {
        return DateFormat.getLongDateFormat(context).format(calendar.getTime());
    }

    /** Sunday first, as the reminders' weekday flags are kept. */
    public static String[] getWeekDayNames() {
        // Any language other than ENGLISH gets Persian names.
        Locale locale = AppConfig.language == AppConfig.Language.ENGLISH ? Locale.ENGLISH : new Locale("fa");
        String[] names = new String[7];
        // getWeekdays is indexed by the Calendar constants SUNDAY (1) to SATURDAY (7), with an
        // unused entry 0, so copying seven from index 1 gives Sunday to Saturday.
        System.arraycopy(new DateFormatSymbols(locale).getWeekdays(), Calendar.SUNDAY, names, 0, 7);
        return names;
    }
}
