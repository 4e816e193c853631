package com.belvarel.common.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video named by the intent data, full screen, with the standard media controls.
 */
public class VideoViewerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        Uri uri = getIntent().getData();
        if (uri != null) {
            videoView.setVideoURI(uri);
            videoView.start();
        }
    }
}
