/*
 * Edit field that, in either constructor, loads casablanca.ttf from assets and sets 1.3x line
 * spacing, right and vertically centred gravity and link detection. It then chooses the text size
 * the way MyButton does: textSizeAbnormal above a 5 inch diagonal and textSizeNormal otherwise,
 * for the low to extra-high density buckets only. The code-only constructor also sets textColor,
 * while the XML one keeps the colour from attributes. Each screenDiagonalInches call stores its
 * intermediate values in fields.
 */
package ir.dormeVio.okhttp.Modles;

import android.content.Context;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatEditText;

import ir.sellaren.calendar.ayandehsazfund.R;

/**
 * Edit field with the casablanca.ttf font, 1.3x line spacing, right-aligned vertically centred
 * text and auto-linking.
 */
public class MyEditText extends AppCompatEditText {

    /**
     * Each instance loads its own copy of the font from the asset file.
     */
    Typeface typeface;

    /**
     * Everything below runs after super has applied the XML attributes, so the typeface, spacing,
     * gravity and size given in a layout are replaced.
     */
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        typeface = Typeface.createFromAsset(context.getAssets(), "casablanca.ttf");
        setLineSpacing(0, 1.3f);
        setTypeface(typeface);
        // RIGHT is an absolute side, so text sits at the right edge whatever the layout direction.
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // addLinks only scans the text present at this moment; the setAutoLinkMask call below is
        // what makes later setText calls linkify their new text as well.
        Linkify.addLinks(this, Linkify.PHONE_NUMBERS);
        Linkify.addLinks(this, Linkify.ALL);
        setAutoLinkMask(Linkify.ALL);
        // Only the four bucket constants in the switch match; XXHIGH, XXXHIGH and in-between
        // values such as 420 dpi keep the size from attributes or theme.
        int screenDensity = this.getResources().getDisplayMetrics().densityDpi;
        // Screens with a diagonal over 5 inches get the larger text size
        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
                if (this.screenDiagonalInches(context) > 5) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));
                } else
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                if (this.screenDiagonalInches(context) > 5) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));
                } else
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));

                break;
            case DisplayMetrics.DENSITY_HIGH:
                if (this.screenDiagonalInches(context) > 5) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));
                } else
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));

                break;

            case DisplayMetrics.DENSITY_XHIGH:
                if (this.screenDiagonalInches(context) > 5) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));
                } else
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));
                break;

        }


    }

    /**
     * A field built from code has no attributes, so textColor is set here as its only colour
     * source.
     */
    public MyEditText(Context context) {
        super(context);
        typeface = Typeface.createFromAsset(context.getAssets(), "casablanca.ttf");
        setLineSpacing(0, 1.3f);

        setTypeface(typeface);
        setTextColor(getResources().getColor(R.color.textColor));

        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        Linkify.addLinks(this, Linkify.PHONE_NUMBERS);
        Linkify.addLinks(this, Linkify.ALL);
        setAutoLinkMask(Linkify.ALL);
        int screenDensity = this.getResources().getDisplayMetrics().densityDpi;
        // Screens with a diagonal over 5 inches get the larger text size
        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
                if (this.screenDiagonalInches(context) > 5) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));
                } else
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                if (this.screenDiagonalInches(context) > 5) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));
                } else
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));
                break;
            case DisplayMetrics.DENSITY_HIGH:
                if (this.screenDiagonalInches(context) > 5) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));
                } else
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                if (this.screenDiagonalInches(context) > 5) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));
                } else
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));
                break;
        }

    }

    /**
     * Scratch values of the latest screenDiagonalInches call, replaced on each call; the
     * constructors' local screenDensity shadows the field of that name.
     */
    int screenWidthPx;
    int screenHeightPx;
    int screenDensity;
    double widthInches;
    double heightInches;
    double widthInchesSquared;
    double heightInchesSquared;
    double screenDiagonalInchesValue;

    /**
     * Diagonal in inches from pixel width and height over densityDpi. Example: 360 x 640 px at 160
     * dpi gives 2.25 and 4.0 inches, so sqrt(5.0625 + 16) ≈ 4.59, and a medium density field takes
     * textSizeNormal.
     */
    public double screenDiagonalInches(Context context) {
// Get window metrics
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
// Width and height in pixels
        screenWidthPx = metrics.widthPixels;
        screenHeightPx = metrics.heightPixels;
// Screen density
        screenDensity = metrics.densityDpi;
// Convert pixels to inches
        widthInches = screenWidthPx / (double) screenDensity;
        // The cast to double makes this floating-point division; with ints, 360 / 160 would give 2
        // instead of 2.25.
        heightInches = screenHeightPx / (double) screenDensity;
        widthInchesSquared = Math.pow(widthInches, 2);
        heightInchesSquared = Math.pow(heightInches, 2);
// Calculate diagonal size.
        screenDiagonalInchesValue = Math.sqrt(widthInchesSquared + heightInchesSquared);
        // Rotation swaps width and height but not their sum of squares, so portrait and landscape
        // return the same value.
        return screenDiagonalInchesValue;
    }
}
