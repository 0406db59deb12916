/*
 * Pairs each season of the grid with the image path stored in the local database at the same
 * position. The bundled drawable is kept both as a resource id and as an android.resource URI. A
 * null path means no stored image for that season.
 */
package ir.sellaren.calendar.monthgrid;

import android.content.Context;
import android.content.res.Resources;

import java.util.List;

import ir.dormeVio.okhttp.ContentDbWriter;
import ir.dormeVio.okhttp.Modles.SingleValueHolder;
import ir.sellaren.calendar.ayandehsazfund.R;

/**
 * The picture of one row (one season) of the month grid: the server's season image when one is
 * stored, else the app's own season picture.
 */
public class ImageSource {

    /**
     * Spring to winter; each index also picks the stored image at that position.
     */
    static final int[] SEASONS = {R.drawable.spring, R.drawable.summer, R.drawable.autumn, R.drawable.winter};

    private final String imagePath;
    private final int placeholderResId;
    private final String url;

    ImageSource(String imagePath, int placeholderResId, String url) {
        this.imagePath = imagePath;
        this.placeholderResId = placeholderResId;
        this.url = url;
    }

    /** The four seasons, spring first, with the season images stored from the server in order. */
    public static ImageSource[] createImages(Resources resources, Context context) {
        // The stored list may hold fewer than four entries; extra entries are ignored.
        List<SingleValueHolder> stored = new ContentDbWriter(context).getDefaultImages();
        ImageSource[] images = new ImageSource[SEASONS.length];
        for (int i = 0; i < SEASONS.length; i++) {
            // e.g. with two stored entries, spring and summer get paths and autumn and winter get
            // null.
            String path = i < stored.size() ? stored.get(i).getText() : null;
            images[i] = new ImageSource(path, SEASONS[i], "android.resource://" + context.getPackageName() + "/"
                    + resources.getResourceTypeName(SEASONS[i]) + "/" + resources.getResourceEntryName(SEASONS[i]));
        }
        return images;
    }

    /** The stored image's path on the server, null when none is stored. */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * The bundled season drawable, the same resource the URI points to.
     */
    public int getPlaceholderResId() {
        return placeholderResId;
    }

    /** The app's own picture, for a row without a stored image. */
    public String getUrl() {
        return url;
    }
}
