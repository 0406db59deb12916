/*
 * Loads an ImageSource's URL into an ImageView with Glide, bound to the application context rather
 * than the view's, with no fade animation and full disk caching.
 */
package fold.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ir.sellaren.calendar.monthgrid.ImageSource;

public class ImageLoader {

  public static void loadImage(ImageView imageView , ImageSource imageSource ) {
    Glide.with(imageView.getContext().getApplicationContext())
        .load(imageSource.getUrl())
        .dontAnimate()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(imageView);
  }
}
