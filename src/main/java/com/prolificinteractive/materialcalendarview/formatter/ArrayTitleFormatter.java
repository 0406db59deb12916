package com.prolificinteractive.materialcalendarview.formatter;

import android.text.SpannableStringBuilder;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Uses an array to specify the labels for months
 */
public class ArrayTitleFormatter implements TitleFormatter {

    private final CharSequence[] labels;

    /**
     * Use an array of label for all the months
     *
     * @param labels Array of labels. Must be at least 12 in length.
     */
    public ArrayTitleFormatter(CharSequence[] labels) {
        // The array is stored as given, not copied, so later edits to it change titles.
        if (labels == null) throw new IllegalArgumentException("Label array cannot be null");
        if (labels.length < 12) throw new IllegalArgumentException("Label array is too short");
        this.labels = labels;
    }

    @Override public CharSequence format(CalendarDay day) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The value is used as a 1-based index, so 1 picks labels[0] and 12 picks labels[11]. The
        // length check above keeps 1 through 12 in range.
        builder.append(labels[day.getMonth() - 1]).append(" ").append(String.valueOf(day.getYear()));
        return builder;
    }
}
