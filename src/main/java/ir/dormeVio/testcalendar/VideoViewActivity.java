/*
 * Reads a video address from the launching intent, attaches playback controls and starts playback
 * as soon as the screen is created.
 */
package ir.dormeVio.testcalendar;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import ir.sellaren.calendar.ayandehsazfund.R;

/**
 * Plays the video whose address comes in the extra "EXTRA_SESSION_ID".
 */
public class VideoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        VideoView video = findViewById(R.id.videoView);
        // The MediaController gives the user play, pause and seek controls over the VideoView.
        video.setMediaController(new MediaController(this));
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("EXTRA_SESSION_ID")));
        // VideoView begins playback once preparation finishes, so calling start before the video
        // is ready is allowed.
        video.start();
    }
}
