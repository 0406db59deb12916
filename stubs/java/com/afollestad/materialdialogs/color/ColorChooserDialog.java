// Stand-in for material-dialogs' ColorChooserDialog (commons 0.9.x), whose served build needs the old
// support library: a list of the given colours (or the preselected one) that reports the pick.
package com.afollestad.materialdialogs.color;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

/** A colour picker reporting the chosen colour to its activity. */
public class ColorChooserDialog {

    public interface ColorCallback {
        void onColorSelection(ColorChooserDialog dialog, int selectedColor);
    }

    public static class Builder {
        private final FragmentActivity activity;
        private final int title;
        private int cancel = android.R.string.cancel;
        private int[] colors = new int[0];
        private int preselect;

        public <A extends FragmentActivity & ColorCallback> Builder(A activity, int title) {
            this.activity = activity;
            this.title = title;
        }

        public Builder cancelButton(int text) {
            cancel = text;
            return this;
        }

        public Builder doneButton(int text) {
            return this;
        }

        public Builder customButton(int text) {
            return this;
        }

        public Builder presetsButton(int text) {
            return this;
        }

        public Builder accentMode(boolean accent) {
            return this;
        }

        /**
         * subColors are ignored here, unlike the library, which offers them as shades of the
         * picked top colour.
         */
        public Builder customColors(int[] colors, int[][] subColors) {
            this.colors = colors;
            return this;
        }

        public Builder preselect(int color) {
            preselect = color;
            return this;
        }

        public ColorChooserDialog show() {
            final ColorChooserDialog dialog = new ColorChooserDialog();
            final int[] shown = colors.length > 0 ? colors : new int[]{preselect};
            String[] names = new String[shown.length];
            for (int i = 0; i < shown.length; i++) {
                names[i] = String.format("#%06X", 0xFFFFFF & shown[i]);
            }
            new AlertDialog.Builder(activity).setTitle(title).setNegativeButton(cancel, null)
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            ((ColorCallback) activity).onColorSelection(dialog, shown[which]);
                        }
                    }).show();
            return dialog;
        }
    }
}
