/*
 * Stand-in for the PosterSlider library's DrawableImage (not served by a registry this build
 * reaches): a poster showing a drawable resource.
 */
package catalog.slider.posters;

public class DrawableImage extends Poster {

    private final int drawable;

    public DrawableImage(int drawable) {
        this.drawable = drawable;
    }

    public int getDrawable() {
        return drawable;
    }
}
