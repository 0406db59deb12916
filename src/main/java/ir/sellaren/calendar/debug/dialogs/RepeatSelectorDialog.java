/*
 * Shows the repeat choices from a string array. Choices 0..5 go straight back to the host activity
 * through RepeatSelectorListener, while items 6 and 7 open another dialog and report nothing from
 * here. The host activity must implement the listener, because onAttach casts the context to it.
 */
package ir.sellaren.calendar.debug.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ir.sellaren.AppConfig;
import ir.sellaren.calendar.ayandehsazfund.R;

/**
 * Picks how a reminder repeats: not at all, every hour, day, week, month or year (types 0..5),
 * or opens the weekday picker or the "every N units" picker.
 */
public class RepeatSelectorDialog extends DialogFragment {

    public interface RepeatSelectorListener {
        void onRepeatSelectorResult(DialogFragment dialog, int repeatType, String repeatText);
    }

    /**
     * Set in onAttach and null before attachment.
     */
    RepeatSelectorListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The English or the default array is picked by language; either one needs at least eight
        // entries for positions 6 and 7 to exist.
        final String[] items = getResources().getStringArray(AppConfig.language == AppConfig.Language.ENGLISH ? R.array.repeat_array_en : R.array.repeat_array);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(), R.style.Dialog);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Positions 6 and 7 are fixed indexes, so reordering the array resources changes
                // which item opens which dialog.
                if (which == 6) {
                    new DaysDialog().show(getParentFragmentManager(), "DaysSelector");
                } else if (which == 7) {
                    new RepeatEveryDialog().show(getParentFragmentManager(), "RepeatEvery");
                } else {
                    // The item's position is the repeat type and its label is the repeat text.
                    listener.onRepeatSelectorResult(RepeatSelectorDialog.this, which, items[which]);
                }
            }
        });
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host activity does not implement the listener.
        listener = (RepeatSelectorListener) context;
    }
}
