/*
 * Shows a single remote banner image in a zoomable PhotoView, loaded through Glide.
 */
package fold.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import ir.sellaren.calendar.ayandehsazfund.R;

public class ImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        PhotoView photoView = findViewById(R.id.photo_view);

        // Glide fetches the fixed image URL asynchronously and shows the app logo as a placeholder
        // until the image arrives; the request is bound to the view.
        Glide.with(photoView)
                .load("https://images.example/files/banner.jpeg")
                        .placeholder(R.drawable.app_logo)
                .into(photoView);
    }
}
