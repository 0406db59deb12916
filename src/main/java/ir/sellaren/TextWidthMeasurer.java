/*
 * Measures the pixel width of a string's tight text bounds for a given typeface and size, and
 * keeps the last result for getWidth. The constructor fixes the unit to FLOAT, so measure always
 * uses the raw size in pixels.
 */
package ir.sellaren;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;

public class TextWidthMeasurer {

    enum MeasureUnit {SP, FLOAT}
    Context context;
    Typeface typeface;
    MeasureUnit unit;
    float textSize;
    int maxWidth;
    int measuredWidth = 0;

    public TextWidthMeasurer(Context context, Typeface typeface, float textSize) {
        this.context = context;
        this.typeface = typeface;
        this.textSize = textSize;
        unit = MeasureUnit.FLOAT;
    }

    private void measureInPixels(String text, float textSize) {

        Paint mTextPaint = new Paint();
        mTextPaint.setTypeface(typeface);
        mTextPaint.setTextSize(textSize);
        Rect mTextBounds = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        // getTextBounds gives the ink bounding box, which can differ from the advance width used
        // for layout.
        measuredWidth = mTextBounds.width();
        int h = mTextBounds.height();
    }

    private void measureInSp(String text, int sp) {

        Paint mTextPaint = new Paint();
        mTextPaint.setTypeface(typeface);
        // applyDimension scales by the display's scaled density, so 16 sp becomes 32 px at a
        // scaled density of 2.
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
        Rect mTextBounds = new Rect();
        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        measuredWidth = mTextBounds.width();
        int h = mTextBounds.height();
    }

    public int getWidth() {
        // Returns 0 until measure has been called.
        return measuredWidth;
    }

    public void measure(String data) {
        if (unit == MeasureUnit.SP)
            measureInSp(data, maxWidth);
        else
            measureInPixels(data, textSize);
    }
}
