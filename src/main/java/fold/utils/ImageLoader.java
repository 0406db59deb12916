package fold.utils;

import android.widget.ImageView;

import com.bumptech.glide.load.o.j_2;

import ir.sellaren.calendar.monthgrid.ImageSource;

public class ImageLoader {

  /**
   * Loads the image source's URL into the given view.
   */
  public static void loadImage(ImageView imageView , ImageSource imageSource ) {
    com.bumptech.glide.b_2.u(imageView.getContext().getApplicationContext())
        .t(imageSource.getUrl())
        .h()
        .g(j_2.a)
        .w0(imageView);
  }
}
