/*
 * Lets the user pick a repeat interval as a count from 2 to 999 and one of five units (hour, day,
 * week, month, year), then reports both to the host together with a formatted sentence. Two
 * NumberPickers in the inflated layout hold the choice. Whenever the count changes, formatUnits
 * rebuilds the unit picker's labels so their plural form matches the count. The positive button
 * reads both pickers and calls the listener attached in onAttach.
 */
package ir.sellaren.calendar.debug.dialogs2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;

import static ir.sellaren.AppConfig.Language.ENGLISH;

public class RepeatEveryDialog extends DialogFragment {
    OnRepeatSetListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.number_picker, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Dialog);

        builder.setTitle(AppConfig.language == ENGLISH ? R.string.repeat_every_en : R.string.repeat_every);

        // Only English relabels these two fixed texts; in the other language the layout's own text
        // stays.
        if (AppConfig.language == ENGLISH) {
            ((TextView) view.findViewById(R.id.once)).setText("Once ");
            ((TextView) view.findViewById(R.id.any)).setText("Any ");
        }

        final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.picker1);
        numberPicker.setMinValue(2);
        numberPicker.setMaxValue(999);
        // With wrapping off, the wheel stops at 2 and at 999 instead of cycling from one end to
        // the other.
        numberPicker.setWrapSelectorWheel(false);

        final NumberPicker unitPicker = (NumberPicker) view.findViewById(R.id.picker2);
        unitPicker.setMinValue(0);
        // Values 0 to 4 index the five labels built by formatUnits, in the order hour, day, week,
        // month, year.
        unitPicker.setMaxValue(4);
        unitPicker.setWrapSelectorWheel(false);

        // Builds the labels for the picker's starting count, so the units show the right plural
        // before the user moves the count wheel.
        unitPicker.setDisplayedValues(formatUnits(numberPicker.getValue()));

        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                //noinspection ConstantConditions
                unitPicker.setDisplayedValues(formatUnits(newVal));
            }
        });

        builder.setPositiveButton(AppConfig.language == ENGLISH ? R.string.okey : R.string.mok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                String repeat;

                //noinspection ConstantConditions
                repeat = unitPicker.getDisplayedValues()[unitPicker.getValue()];
                // The chosen label and the count are substituted into the repeats-every format
                // string, which gives the text handed to the listener.
                repeat = getString((AppConfig.language == ENGLISH) ?
                                R.string.repeats_every_en : R.string.repeats_every,
                        numberPicker.getValue(), repeat);

                // The unit index is shifted by one, so hour is reported as 1 and year as 5. For
                // example, a count of 3 with week selected gives repeatUnit 3 and repeatValue 3.
                listener.onRepeatSet(unitPicker.getValue() + 1, numberPicker.getValue(), repeat);
            }
        });

        builder.setNegativeButton(AppConfig.language == ENGLISH ? R.string.cancel_en : R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.setView(view);

        return builder.create();
    }

    /**
     * Returns five labels in the unit picker's index order, each the quantity string for value, so
     * Android picks the singular or plural form from the count.
     */
    public String[] formatUnits(int value) {

        String[] displayedValues = new String[5];

        if (AppConfig.language == ENGLISH) {
            displayedValues[0] = getResources().getQuantityString(R.plurals.hour_en, value);
            displayedValues[1] = getResources().getQuantityString(R.plurals.day_en, value);
            displayedValues[2] = getResources().getQuantityString(R.plurals.week_en, value);
            displayedValues[3] = getResources().getQuantityString(R.plurals.month_en, value);
            displayedValues[4] = getResources().getQuantityString(R.plurals.year_en, value);
        } else {
            displayedValues[0] = getResources().getQuantityString(R.plurals.hour, value);
            displayedValues[1] = getResources().getQuantityString(R.plurals.day, value);
            displayedValues[2] = getResources().getQuantityString(R.plurals.week, value);
            displayedValues[3] = getResources().getQuantityString(R.plurals.month, value);
            displayedValues[4] = getResources().getQuantityString(R.plurals.year, value);
        }

        return displayedValues;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host does not implement OnRepeatSetListener.
        listener = (OnRepeatSetListener) context;
    }

    public interface OnRepeatSetListener {
        void onRepeatSet(int repeatUnit, int repeatValue, String repeatText);
    }
}
