/*
 * Shows a multi-choice list of weekday names and, on confirm, passes the host one flag per
 * weekday. onAttach takes the host as the DaysListener, and the item handler writes into one array
 * that the confirm button later hands over.
 */
package ir.sellaren.calendar.debug.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Arrays;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;
import fold.utils.CalendarUtils;

public class DaysDialog extends DialogFragment {

    public interface DaysListener {
        void onDaysChosen(boolean[] days);
    }

    DaysListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // One flag per weekday, all unchecked at first. The same array backs the checkboxes and is
        // passed to the listener as is.
        final boolean[] days = new boolean[7];
        String[] daysNames = CalendarUtils.getWeekDayNames();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Dialog);

        builder.setMultiChoiceItems(daysNames, days, new DialogInterface.OnMultiChoiceClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                days[which] = isChecked;
            }
        });

        // Arrays.toString gives text such as "[false, true, false, ...]", so the contains test
        // passes once any flag is set. With nothing checked, the tap closes the dialog without a
        // callback.
        builder.setPositiveButton(AppConfig.language == AppConfig.Language.ENGLISH ? R.string.okey : R.string.mok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // only report when at least one day is selected
                if (Arrays.toString(days).contains("true"))
                    listener.onDaysChosen(days);
            }
        });

        builder.setNegativeButton(AppConfig.language == AppConfig.Language.ENGLISH ? R.string.cancel_en : R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must implement DaysListener, or this cast throws ClassCastException
        // when the fragment attaches.
        listener = (DaysListener) context;
    }
}
