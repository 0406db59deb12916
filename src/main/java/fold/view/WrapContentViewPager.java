/*
 * A ViewPager whose height can follow one of its children instead of filling the space offered.
 * When the parent gives a bounded (AT_MOST) height, the child at childIndex is measured with no
 * height limit and its height becomes an exact height for the pager; setChildIndex changes that
 * child and asks for a new layout.
 */
package fold.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapContentViewPager extends ViewPager {

    /**
     * Position in the pager's current child views as getChildAt returns them; out of range gives
     * null, and the offered height is kept.
     */
    private int                                    childIndex;

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        childIndex = 0;
    }

    public void setChildIndex(int index) {
        childIndex = index;
        // Measurement runs only on layout, so changing the index alone would not resize the pager.
        requestLayout();
    }

    // With a bounded (AT_MOST) height, the pager takes the measured height of the chosen child
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            boolean heightMeasureSpecIsAtMost = MeasureSpec.getMode(heightMeasureSpec) ==
                                                MeasureSpec.AT_MOST;
            if (heightMeasureSpecIsAtMost) {
                View child;
                child = getChildAt(childIndex);
                if (child != null) {
                    // An UNSPECIFIED height lets the child report its full height, which can be
                    // larger than the AT_MOST bound, e.g. 600 px against a 400 px limit.
                    child.measure(widthMeasureSpec,
                                  MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    int height = child.getMeasuredHeight();
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                }
            }
        }catch (Exception e){
            // On failure the spec passed in is used unchanged.
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
