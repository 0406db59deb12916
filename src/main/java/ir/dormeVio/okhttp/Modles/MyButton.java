/*
 * Button that, in either constructor, loads the casablanca.ttf font from assets, sets a raised
 * background and a text colour, then picks its text size from the screen. For the low, medium,
 * high and extra-high density buckets it uses textSizeAbnormal when screenDiagonalInches reports
 * more than 5 inches, and textSizeNormal otherwise. Any other densityDpi leaves whatever size the
 * XML attributes or the theme gave. screenDiagonalInches reads the default display's metrics and
 * leaves each intermediate value in the instance fields.
 */
package ir.dormeVio.okhttp.Modles;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatButton;

import ir.sellaren.calendar.ayandehsazfund.R;

/**
 * Button with the casablanca.ttf font, the raised background and a text size chosen from screen
 * density and diagonal.
 */
public class MyButton extends AppCompatButton {

    /**
     * super applies the XML attributes first, so the typeface, background, colour and size set
     * below replace any given in the layout.
     */
    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The font file is read from assets again each time a button is built.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "casablanca.ttf");
        setTypeface(font);
        setBackgroundResource(R.drawable.bg_bt_raise_color);
        setTextColor(context.getResources().getColor(R.color.white));


        // densityDpi must equal a bucket constant exactly to match a case; a device reporting 420
        // dpi, for instance, matches none and keeps its attribute size.
        int screenDensity = this.getResources().getDisplayMetrics().densityDpi;
        // Screens with a diagonal over 5 inches get the larger text size
        switch (screenDensity) {
            case DisplayMetrics.DENSITY_LOW:
                if (this.screenDiagonalInches(context) > 5) {
                    // getDimension returns pixels, so the size is set in pixel units.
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
     * Built from code, the button takes the same steps but uses md_divider_black as text colour
     * instead of white.
     */
    public MyButton(Context context) {
        super(context);
        Typeface font = Typeface.createFromAsset(context.getAssets(), "casablanca.ttf");
        setTypeface(font);
        setBackgroundResource(R.drawable.bg_bt_raise_color);
        setTextColor(context.getResources().getColor(R.color.md_divider_black));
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
     * Scratch values of the latest screenDiagonalInches call, overwritten on each call; the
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
     * Returns the diagonal in inches from pixel size and densityDpi. Example: 720 x 1280 px at 320
     * dpi gives 2.25 and 4.0 inches, sqrt(5.0625 + 16) ≈ 4.59, so an extra-high density button
     * keeps textSizeNormal; 1600 x 2560 at 320 dpi gives 5 and 8 inches, sqrt(89) ≈ 9.43, and
     * textSizeAbnormal.
     */
    public double screenDiagonalInches(Context context) {
// Get window metrics
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
// Width and height in pixels
        screenWidthPx = metrics.widthPixels;
        // Width and height follow the current orientation, but swapping them leaves the sum of
        // squares, and so the diagonal, unchanged.
        screenHeightPx = metrics.heightPixels;
// Screen density
        screenDensity = metrics.densityDpi;
// Convert pixels to inches
        widthInches = screenWidthPx / (double) screenDensity;
        // The cast to double keeps the fraction: 720 / 320 is 2.25 here, where integer division
        // would give 2. Dividing by the density bucket rather than the physical xdpi and ydpi
        // makes the result an estimate.
        heightInches = screenHeightPx / (double) screenDensity;
        widthInchesSquared = Math.pow(widthInches, 2);
        heightInchesSquared = Math.pow(heightInches, 2);
// Calculate diagonal size.
        screenDiagonalInchesValue = Math.sqrt(widthInchesSquared + heightInchesSquared);
        return screenDiagonalInchesValue;
    }

}
