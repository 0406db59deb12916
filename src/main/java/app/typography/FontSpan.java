/*
 * Applies one typeface and subpixel text positioning to text under the span, setting the paint the
 * same way for drawing and for measuring so that laid-out widths match what is drawn.
 */
package app.typography;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class FontSpan extends MetricAffectingSpan {

    private Typeface typeface;

    public FontSpan(Typeface typeface) {
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {

        ds.setTypeface(typeface);
        // OR-ing adds the flag and keeps any flags already set on the paint.
        ds.setFlags(ds.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);

    }

    @Override
    public void updateMeasureState(TextPaint p) {

        p.setTypeface(typeface);
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);

    }
}
