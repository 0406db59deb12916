/*
 * Stand-in for foldable-layout's FoldableListLayout (the library is not served by a registry this
 * build reaches): the adapter's pages one under the other in a scrolling list, without the fold
 * animation between them.
 */
package com.alexvasilkov.foldablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class FoldableListLayout extends ListView {

    public FoldableListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
