/*
 * Builds display text from a repeat type and count, or from seven weekday flags. The English or
 * default resources are chosen from AppConfig.language on every call.
 */
package ir.sellaren.calendar.debug.core.utils;

import android.content.Context;

import fold.utils.CalendarUtils;
import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;

/** Describes a reminder's repeat in words, as the repeat dialogs do. */
public class RepeatUtils {

    /**
     * Parallel arrays indexed by type - 1; both must keep the same unit order and length.
     */
    private static final int[] UNITS = {R.plurals.hour, R.plurals.day, R.plurals.week, R.plurals.month, R.plurals.year};
    private static final int[] UNITS_EN = {R.plurals.hour_en, R.plurals.day_en, R.plurals.week_en, R.plurals.month_en, R.plurals.year_en};

    /** Type 1..5 = hour, day, week, month, year; e.g. (2, 3) gives "every 3 days". */
    public static String getRepeatText(Context context, int type, int interval) {
        boolean english = AppConfig.language == AppConfig.Language.ENGLISH;
        // The plural form is picked for interval, and interval is also the number placed in the
        // text. A type outside 1..5 throws an index exception.
        String unit = context.getResources().getQuantityString((english ? UNITS_EN : UNITS)[type - 1], interval);
        return context.getString(english ? R.string.repeats_every_en : R.string.repeats_every, interval, unit);
    }

    /** The names of the set weekdays (Sunday first), joined. */
    public static String getDaysText(Context context, boolean[] days) {
        String[] names = CalendarUtils.getWeekDayNames();
        StringBuilder text = new StringBuilder();
        // days needs at least seven entries, each matching names[i]; the separator goes only
        // between names, so no set day gives "" and Sunday plus Tuesday give names[0], separator,
        // names[2].
        for (int i = 0; i < 7; i++) {
            if (days[i]) {
                text.append(text.length() == 0 ? "" : "، ").append(names[i]);
            }
        }
        return text.toString();
    }
}
