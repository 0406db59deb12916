/*
 * Shows a multi-choice list of weekday names and, on confirmation, passes the host a boolean per
 * day marking which ones were ticked. The checked state lives in a local array: the item listener
 * updates it and the positive button reads it. The host becomes the listener in onAttach, which
 * runs before the dialog is built.
 */
package ir.sellaren.calendar.debug.dialogs2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Arrays;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import ir.sellaren.calendar.debug.meeting.util.CalendarUtils;

import static ir.sellaren.AppConfig.Language.ENGLISH;

public class DaysPickerDialog extends DialogFragment {
    OnDaysSetListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every entry starts unchecked, and index i matches the i-th name in days, because the
        // builder reports each click by its list position.
        final boolean[] selectedDays = new boolean[7];
        final String[] days = CalendarUtils.getWeekDayNames();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Dialog);
        builder.setMultiChoiceItems(days, selectedDays,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        selectedDays[which] = isChecked;
                    }
                });
        builder.setPositiveButton(AppConfig.language == ENGLISH ? R.string.okey : R.string.mok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // report only when at least one day is selected
                if (Arrays.toString(selectedDays).contains("true")) {
                    listener.onDaysSet(selectedDays);
                }
            }
        });
        builder.setNegativeButton(AppConfig.language == ENGLISH ? R.string.cancel_en : R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnDaysSetListener, or this cast throws ClassCastException at
        // attach time.
        listener = (DaysPickerDialog.OnDaysSetListener) context;
    }

    public interface OnDaysSetListener {
        void onDaysSet(boolean[] selectedDays);
    }
}
