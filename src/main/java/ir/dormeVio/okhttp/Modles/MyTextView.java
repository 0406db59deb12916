/*
 * Text view used for the group and child rows of BranchExpandableAdapter. Each constructor loads
 * casablanca.ttf, sets 1.3x line spacing, black text, right and vertically centred gravity and
 * link detection for all link kinds, then picks the text size from the screen. For all six buckets
 * from low to extra-extra-extra-high density it uses textSizeAbnormal when screenDiagonalInches
 * exceeds 5 inches and textSizeNormal otherwise. Unlike MyButton and MyEditText, the XXHIGH and
 * XXXHIGH buckets are covered here; a densityDpi that equals no bucket constant still matches no
 * case.
 */
package ir.dormeVio.okhttp.Modles;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import ir.sellaren.calendar.ayandehsazfund.R;

/**
 * Text view used by the adapter rows: casablanca.ttf font, black, right-aligned, with auto-linked
 * text and a size chosen from density and diagonal.
 */
public class MyTextView extends AppCompatTextView {
    /**
     * Runs after super has applied the XML attributes, so the typeface, spacing, colour, gravity
     * and size set here replace those given in a layout.
     */
    public MyTextView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        typeface = Typeface.createFromAsset(context.getAssets(), "casablanca.ttf");
        setLineSpacing(0, 1.3f);
        setTypeface(typeface);
        // Black replaces any textColor from the layout; the gray of the city and code texts comes
        // from BranchExpandableAdapter setting it later.
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        Linkify.addLinks(this, Linkify.PHONE_NUMBERS);
        Linkify.addLinks(this, Linkify.ALL);

        // With this mask, each later setText, such as the ones in BranchExpandableAdapter, turns
        // web and email addresses and phone numbers in the new text into links; the addLinks calls
        // above only touch the text present at construction.
        setAutoLinkMask(Linkify.ALL);
        // This local shadows the screenDensity field.
        int screenDensity = this.getResources().getDisplayMetrics().densityDpi;
        // Screens with a diagonal over 5 inches get the larger text size
        switch (screenDensity){
            case DisplayMetrics.DENSITY_LOW:
                if (screenDiagonalInches(context)>5)
                { setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));}
                else setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                if (screenDiagonalInches(context)>5)
                {    setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));}
                else setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));

                break;
            case DisplayMetrics.DENSITY_HIGH:
                if (screenDiagonalInches(context)>5)
                {   setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));}
                else setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));

                break;

            case DisplayMetrics.DENSITY_XHIGH:
                if (screenDiagonalInches(context)>5)
                {   setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));}
                else setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                if (screenDiagonalInches(context)>5)
                {   setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));}
                else setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));
                break;

            // The last case needs no break, because the switch ends right after it.
            case DisplayMetrics.DENSITY_XXXHIGH:
                if (screenDiagonalInches(context)>5)
                {   setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));}
                else setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));

        }

    }
    /**
     * Instances built from code set black and then textColor; the second call wins, so they show
     * textColor.
     */
    public MyTextView( final Context context) {
        super(context);
        typeface = Typeface.createFromAsset(context.getAssets(), "casablanca.ttf");

        setLineSpacing(0, 1.3f);

        setTypeface(typeface);
        setTextColor(Color.BLACK);
        // Overrides the black set just above.
        setTextColor(getResources().getColor(R.color.textColor));
        setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        Linkify.addLinks(this, Linkify.PHONE_NUMBERS);
        Linkify.addLinks(this, Linkify.ALL);

        setAutoLinkMask(Linkify.ALL);

        int screenDensity = 0;
        screenDensity =  this.getResources().getDisplayMetrics().densityDpi;
        screenDensity =  this.getResources().getDisplayMetrics().densityDpi;
        // Screens with a diagonal over 5 inches get the larger text size
        switch (screenDensity){
            case DisplayMetrics.DENSITY_LOW:
                if (screenDiagonalInches(context)>5)
                {setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));}
                else setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                if (screenDiagonalInches(context)>5)
                {setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));}
                else setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));

                break;
            case DisplayMetrics.DENSITY_HIGH:
                if (screenDiagonalInches(context)>5)
                {setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));}
                else setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));

                break;

            case DisplayMetrics.DENSITY_XHIGH:
                if (screenDiagonalInches(context)>5)
                {setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));}
                else setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));
                break;

            case DisplayMetrics.DENSITY_XXHIGH:
                if (screenDiagonalInches(context)>5)
                {setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));}
                else setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                if (screenDiagonalInches(context)>5)
                {setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeAbnormal));}
                else setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.textSizeNormal));

        }

    }

  /**
   * Each construction reads the font asset again into this field.
   */
  Typeface typeface;




    /**
     * Scratch values of the latest screenDiagonalInches call, overwritten each time it runs.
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
     * Example: 1080 x 1920 px at 480 dpi gives 2.25 and 4.0 inches, sqrt(21.0625) ≈ 4.59, so the
     * XXHIGH case picks textSizeNormal; 1440 x 2560 at 480 dpi gives 3 and about 5.33 inches,
     * sqrt(37.44) ≈ 6.12, and textSizeAbnormal.
     */
    public double screenDiagonalInches(Context context){
// Get window metrics
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
// Width and height in pixels
        screenWidthPx = metrics.widthPixels;
        screenHeightPx = metrics.heightPixels;
// Screen density
        screenDensity = metrics.densityDpi;
// Convert pixels to inches
        widthInches = screenWidthPx / (double)screenDensity;
        // The cast to double keeps fractions: 1080 / 480 would be 2 as an int, but is 2.25 here.
        heightInches = screenHeightPx / (double)screenDensity;
        widthInchesSquared = Math.pow(widthInches, 2);
        heightInchesSquared = Math.pow(heightInches, 2);
// Calculate diagonal size.
         screenDiagonalInchesValue = Math.sqrt(widthInchesSquared +
                heightInchesSquared);
        return screenDiagonalInchesValue;
    }



}
