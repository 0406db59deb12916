/*
 * Extends ArrayAdapter and sets one typeface on both the closed spinner view and each drop-down
 * row. The font is loaded once in the constructor and reused for every view.
 */
package ir.galnelia.mahdi.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The calendar types of the date converter's spinner, in the app's Persian font.
 */
public class DateTypeAdapter extends ArrayAdapter<String> {

    private final Typeface typeface;

    public DateTypeAdapter(Context context, int layout, String[] items) {
        super(context, layout, items);
        // createFromAsset throws when the asset cannot be found, so construction fails rather than
        // falling back to a default font.
        typeface = Typeface.createFromAsset(context.getAssets(), "BYekan.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter built with only a layout requires that layout's root to be a TextView,
        // which is what makes this cast hold; the same holds for the drop-down view.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(typeface);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setTypeface(typeface);
        return view;
    }
}
