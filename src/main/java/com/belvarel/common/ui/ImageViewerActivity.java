/*
 * Builds a single ImageView in code and loads the intent's data URI into it through Ion, scaled to
 * fit inside the screen. Without intent data the screen stays blank.
 */
package com.belvarel.common.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

/**
 * Shows the image named by the intent data, full screen.
 */
public class ImageViewerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        Uri uri = getIntent().getData();
        if (uri != null) {
            Ion.with(imageView).load(uri.toString());
        }
    }
}
