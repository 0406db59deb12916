/*
 * Shows a multi-choice list of weekday names and hands the checked flags to the hosting activity.
 * onAttach casts the host context to OnDaysSelectedListener, so the host must implement it before
 * OK is pressed. The item listener and the OK handler share one boolean array: clicks write into
 * it, and OK reads it and reports it only when some entry is true.
 */
package ir.sellaren.calendar.debug.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Arrays;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.sellaren.calendar.debug.medicine.util.CalendarUtils;

public class DaysPickerDialog extends DialogFragment {

    DaysPickerDialog.OnDaysSelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Seven flags, all false at first, so no day starts checked. The builder takes them as the
        // initial state and the click listener then writes the index i of each list entry into
        // them, so the weekday list must have at most seven names.
        final boolean[] selectedIndexes = new boolean[7];
        String[] list_items = CalendarUtils.getWeekdayNames();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),R.style.Dialog);

        builder.setMultiChoiceItems(list_items,
                selectedIndexes,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                        selectedIndexes[i] = b;
                    }
                });
        builder.setPositiveButton(
                (AppConfig.language == AppConfig.Language.ENGLISH)? R.string.okey : R.string.mok,
                new DialogInterface.OnClickListener() {
                    // Selecting only the third day gives "[false, false, true, false, false,
                    // false, false]", which contains "true", so the listener fires; with nothing
                    // checked the dialog just closes without a callback.
                    public void onClick(DialogInterface dialog, int id) {
                        // only report when at least one day is checked
                        if (Arrays.toString(selectedIndexes).contains("true"))
                            listener.onDaysSelected(selectedIndexes);
                    }
                });
        builder.setNegativeButton(
                (AppConfig.language == AppConfig.Language.ENGLISH)? R.string.cancel_en :R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement the interface; the
        // listener set here is the one the OK handler calls.
        this.listener = (DaysPickerDialog.OnDaysSelectedListener) context;
    }

    /**
     * Receives the dialog's seven-element array, where index i matches the i-th weekday name.
     */
    public interface OnDaysSelectedListener {
        void onDaysSelected(boolean[] days);
    }
}
