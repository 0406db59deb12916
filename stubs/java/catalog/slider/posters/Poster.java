/*
 * Stand-in for the PosterSlider library's Poster (not served by a registry this build reaches):
 * one page of a PosterSlider (an image from a URL or a drawable, or a video).
 */
package catalog.slider.posters;

public abstract class Poster {
}
