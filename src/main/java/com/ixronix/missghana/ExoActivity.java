/*
 * Plays the URL in the "VID_URL" extra in a VideoView, with a MediaController attached for play,
 * pause and seek.
 */
package com.ixronix.missghana;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video of the "VID_URL" extra with the platform's VideoView.
 */
public class ExoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exo);

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("VID_URL")));
        // This runs before the video is prepared; VideoView holds the request and starts playback
        // once preparation finishes.
        videoView.start();
    }
}
