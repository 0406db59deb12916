/*
 * Only the time of day is kept in the text; the calendar's date part is dropped.
 */
package ir.sellaren.calendar.debug.weektodolist;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * The time of a to-do, in the device's 12- or 24-hour form.
 */
class DateFormatter {

    static String format(Calendar calendar, Context context) {
        return DateFormat.getTimeFormat(context).format(calendar.getTime());
    }
}
