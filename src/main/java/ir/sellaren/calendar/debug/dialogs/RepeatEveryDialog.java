/*
 * Lets the user pick a repeat interval as a count and a time unit, and reports it to the host. Two
 * number pickers work together: the first holds the count from 2 to 999, and the second holds an
 * index from 0 to 4 into the unit names from getUnitNames. Those names are rebuilt in their plural
 * form whenever the count changes. On confirm, the unit index, the count and a formatted sentence
 * go to the RepeatListener that onAttach takes from the host context.
 */
package ir.sellaren.calendar.debug.dialogs;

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

public class RepeatEveryDialog extends DialogFragment {

    public interface RepeatListener {
        /**
         * udaysToAdd receives the unit index from 1 (hour) to 5 (year), and vdays receives the
         * count.
         */
        void onRepeatChosen(int udaysToAdd, int vdays, String repeatString);
    }

    RepeatListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.number_picker, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Dialog);
        builder.setTitle(AppConfig.language == AppConfig.Language.ENGLISH ? R.string.repeat_every_en : R.string.repeat_every);


        // Only the English branch relabels the two text views; otherwise the layout's own text
        // stays.
        if (AppConfig.language == AppConfig.Language.ENGLISH) {
            ((TextView) view.findViewById(R.id.once)).setText("Once ");
            ((TextView) view.findViewById(R.id.any)).setText("Any ");
        }

        final NumberPicker numberPicker1 = view.findViewById(R.id.picker1);
        numberPicker1.setMinValue(2);
        numberPicker1.setMaxValue(999);
        numberPicker1.setWrapSelectorWheel(false);

        final NumberPicker numberPicker2 = view.findViewById(R.id.picker2);
        numberPicker2.setMinValue(0);
        numberPicker2.setMaxValue(4);
        numberPicker2.setWrapSelectorWheel(false);
        // The labels are built for the count the first picker starts with, so the plural form
        // matches before any change.
        numberPicker2.setDisplayedValues(getUnitNames(numberPicker1.getValue()));

        numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                // i1 is the new count. Only the labels change; the second picker's selected index
                // stays, so the chosen unit is kept.
                numberPicker2.setDisplayedValues(getUnitNames(i1));
            }
        });

        builder.setPositiveButton(AppConfig.language == AppConfig.Language.ENGLISH ? R.string.okey : R.string.mok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Reads the label currently shown at the selected index, so the sentence uses the
                // plural form that matches the count. For example, count 3 with index 2 gives the
                // week plural for 3, and the listener gets 3 and 3.
                String unitName = numberPicker2.getDisplayedValues()[numberPicker2.getValue()];
                String repeatString = getString(AppConfig.language == AppConfig.Language.ENGLISH ? R.string.repeats_every_en : R.string.repeats_every, numberPicker1.getValue(), unitName);
                // the unit index is passed to the listener starting at 1
                listener.onRepeatChosen(numberPicker2.getValue() + 1, numberPicker1.getValue(), repeatString);
            }
        });

        builder.setNegativeButton(AppConfig.language == AppConfig.Language.ENGLISH ? R.string.cancel_en : R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });

        builder.setView(view);

        return builder.create();
    }

    public String[] getUnitNames(int value) {
        String[] unitNames = new String[5];
        if (AppConfig.language == AppConfig.Language.ENGLISH) {
            // The order hour, day, week, month, year fixes the index of each unit, and the unit
            // number reported to the listener depends on it.
            unitNames[0] = getResources().getQuantityString(R.plurals.hour_en, value);
            unitNames[1] = getResources().getQuantityString(R.plurals.day_en, value);
            unitNames[2] = getResources().getQuantityString(R.plurals.week_en, value);
            unitNames[3] = getResources().getQuantityString(R.plurals.month_en, value);
            unitNames[4] = getResources().getQuantityString(R.plurals.year_en, value);
        } else {
            unitNames[0] = getResources().getQuantityString(R.plurals.hour, value);
            unitNames[1] = getResources().getQuantityString(R.plurals.day, value);
            unitNames[2] = getResources().getQuantityString(R.plurals.week, value);
            unitNames[3] = getResources().getQuantityString(R.plurals.month, value);
            unitNames[4] = getResources().getQuantityString(R.plurals.year, value);
        }
        return unitNames;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (RepeatListener) context;
    }
}
