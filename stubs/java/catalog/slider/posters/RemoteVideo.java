/*
 * Stand-in for the PosterSlider library's RemoteVideo (not served by a registry this build
 * reaches): a poster for a video at a URI, shown as a play button that opens the video in a
 * player app.
 */
package catalog.slider.posters;

import android.net.Uri;

public class RemoteVideo extends Poster {

    private final Uri uri;

    public RemoteVideo(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
