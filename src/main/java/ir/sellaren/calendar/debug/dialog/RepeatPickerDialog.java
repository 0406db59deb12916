/*
 * Builds a repeat-interval chooser in which one NumberPicker holds a count from 2 to 999 and a
 * second picks among five unit labels whose plural forms follow that count. Changing the count
 * rebuilds the labels through unitLabels. On OK the count, a one-based unit index and a formatted
 * summary string go to the host activity, which onAttach casts to OnRepeatSelectedListener.
 * Titles, labels and button texts switch between English and other resources according to
 * AppConfig.language.
 */
package ir.sellaren.calendar.debug.dialog;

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

public class RepeatPickerDialog extends DialogFragment {

    RepeatPickerDialog.OnRepeatSelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog attaches the view later through
        // setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.number_picker, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.Dialog);
        builder.setTitle(
                (AppConfig.language == AppConfig.Language.ENGLISH)?
                        R.string.repeat_every_en :
                        R.string.repeat_every);

        if (AppConfig.language == AppConfig.Language.ENGLISH) {
            ((TextView) view.findViewById(R.id.once)).setText("Once ");
            ((TextView) view.findViewById(R.id.any)).setText("Any ");
        }
        final NumberPicker picker1 = (NumberPicker) view.findViewById(R.id.picker1);
        // The picker's value is raised to this minimum, so it starts at 2 and the first unitLabels
        // call uses quantity 2.
        picker1.setMinValue(2);
        picker1.setMaxValue(999);
        // Wrapping is off so scrolling stops at 2 and 999 instead of jumping from one end to the
        // other.
        picker1.setWrapSelectorWheel(false);

        final NumberPicker picker2 = (NumberPicker) view.findViewById(R.id.picker2);
        picker2.setMinValue(0);
        // The five positions 0 to 4 index the five labels returned by unitLabels.
        picker2.setMaxValue(4);
        picker2.setWrapSelectorWheel(false);
        picker2.setDisplayedValues(unitLabels(picker1.getValue()));

        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int j) {
                    // j is the new count, and the labels are rebuilt so their plural form matches
                    // it, while picker2 keeps its selected index, so a chosen unit survives a
                    // count change.
                    picker2.setDisplayedValues(unitLabels(j));
                }
        });


        builder.setPositiveButton(
                (AppConfig.language == AppConfig.Language.ENGLISH)?
                        R.string.okey :
                        R.string.mok,
                new DialogInterface.OnClickListener() {
                    // With count 7 and the week label selected (index 2), the listener receives
                    // type 3, number 7 and the formatted text.
                    public void onClick(DialogInterface dialog, int id) {
                        // Reading the displayed label at the selected index gives the unit in the
                        // plural form for the current count.
                        String units = picker2.getDisplayedValues()[picker2.getValue()];
                        // The count and that label fill the repeats_every format. For example,
                        // count 5 with index 1 inserts 5 and the day plural for 5.
                        String string = getString(
                                (AppConfig.language == AppConfig.Language.ENGLISH)?
                                        R.string.repeats_every_en :
                                        R.string.repeats_every,
                                picker1.getValue(), units);
                        // unit index is passed one-based
                        listener.onRepeatSelected(picker2.getValue() + 1, picker1.getValue(), string);
                    }
        });
        builder.setNegativeButton(
                (AppConfig.language == AppConfig.Language.ENGLISH)?
                        R.string.cancel_en :
                        R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
        });
        builder.setView(view);

        return builder.create();
    }

    /**
     * Returns five labels in the order hour, day, week, month, year, each being the plural string
     * Android selects for quantity x under the current locale's rules. This order must match
     * picker2's range of 0 to 4 and the one-based type sent on OK.
     */
    public String[] unitLabels(int x) {
        String[] words = new String[5];
        if(AppConfig.language == AppConfig.Language.ENGLISH) {
            words[0] = getResources().getQuantityString(R.plurals.hour_en, x);
            words[1] = getResources().getQuantityString(R.plurals.day_en, x);
            words[2] = getResources().getQuantityString(R.plurals.week_en, x);
            words[3] = getResources().getQuantityString(R.plurals.month_en, x);
            words[4] = getResources().getQuantityString(R.plurals.year_en, x);
        }
        else {
            words[0] = getResources().getQuantityString(R.plurals.hour, x);
            words[1] = getResources().getQuantityString(R.plurals.day, x);
            words[2] = getResources().getQuantityString(R.plurals.week, x);
            words[3] = getResources().getQuantityString(R.plurals.month, x);
            words[4] = getResources().getQuantityString(R.plurals.year, x);
        }
        return words;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement the interface; the OK handler
        // calls this listener.
        this.listener = (RepeatPickerDialog.OnRepeatSelectedListener) context;
    }

    public interface OnRepeatSelectedListener {

        /**
         * type runs from 1 to 5 for hour through year, number is the count from 2 to 999, and
         * dimension is the readable summary.
         */
        void onRepeatSelected(int type, int number, String dimension);

    }
}
