/*
 * Stand-in for the PosterSlider library's RemoteImage (not served by a registry this build
 * reaches): a poster showing the image at a URL (loaded with Glide).
 */
package catalog.slider.posters;

public class RemoteImage extends Poster {

    private final String url;

    public RemoteImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
