/*
 * Stand-in for the ZGallery library's ZGrid builder (not served by a registry this build
 * reaches): opens a screen with a grid of images loaded from URLs; tapping one opens the
 * full-screen gallery at that image, with its caption under it.
 */
package ir.mzelzoghbi.zgallery;

import android.app.Activity;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import ir.mzelzoghbi.zgallery.entities.ZColor;

public final class ZGrid {

    private final Activity activity;
    private final ArrayList<String> imageURLs;
    private final ArrayList<String> captions;
    private String title;
    private int toolbarColorResId;
    private ZColor toolbarTitleColor = ZColor.WHITE;
    private int spanCount = 2;
    private int gridImgPlaceHolderResId;

    private ZGrid(Activity activity, ArrayList<String> imageURLs, ArrayList<String> captions) {
        this.activity = activity;
        this.imageURLs = imageURLs != null ? imageURLs : new ArrayList<String>();
        this.captions = captions != null ? captions : new ArrayList<String>();
    }

    /** Image i of {@code imageURLs} is shown with caption i of {@code captions}. */
    public static ZGrid with(Activity activity, ArrayList<String> imageURLs, ArrayList<String> captions) {
        return new ZGrid(activity, imageURLs, captions);
    }

    public ZGrid setTitle(String title) {
        this.title = title;
        return this;
    }

    public ZGrid setToolbarColorResId(int colorResId) {
        this.toolbarColorResId = colorResId;
        return this;
    }

    public ZGrid setToolbarTitleColor(ZColor color) {
        this.toolbarTitleColor = color;
        return this;
    }

    /** Number of grid columns. */
    public ZGrid setSpanCount(int spanCount) {
        this.spanCount = spanCount;
        return this;
    }

    /** Colour resource shown in each grid cell until its image is loaded. */
    public ZGrid setGridImgPlaceHolder(int colorResId) {
        this.gridImgPlaceHolderResId = colorResId;
        return this;
    }

    public void show() {
        int toolbarColor = toolbarColorResId != 0
                ? ContextCompat.getColor(activity, toolbarColorResId) : ZGridActivity.DEFAULT_TOOLBAR_COLOR;
        int placeholderColor = gridImgPlaceHolderResId != 0
                ? ContextCompat.getColor(activity, gridImgPlaceHolderResId) : Color.LTGRAY;
        int titleColor = toolbarTitleColor == ZColor.BLACK ? Color.BLACK : Color.WHITE;
        activity.startActivity(ZGridActivity.intent(activity, imageURLs, captions, title,
                toolbarColor, titleColor, Math.max(1, spanCount), placeholderColor));
    }
}
