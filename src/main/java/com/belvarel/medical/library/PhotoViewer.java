/*
 * Shows a grid of images passed in the intent extras and offers a share action for a URL from the
 * same extras. onCreate hands the image URIs and descriptions to an AnnotatedImageAdapter and
 * keeps SHARE_URL in shareUrl, which the share menu item later sends.
 */
package com.belvarel.medical.library;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;

import java.util.ArrayList;

public class PhotoViewer extends BaseActivity {
    /**
     * Set only when the image URI list is present; otherwise it stays null and the shared text is
     * null.
     */
    private String shareUrl;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.photoviewer);
        Bundle information = getIntent().getExtras();
        Constants.initAppConstants(this);
        GridView gridView = (GridView)findViewById(R.id.imageGrid);


        // Without extras the grid gets no adapter and stays empty.
        if (information == null) {
            Log.e("PHOTO_VIEWER", "No parameters given to show photo");
        } else {

            ArrayList<String> imageUris = information.getStringArrayList(Constants.BUNDLE_IMG_URI);

            // Load image urls and descriptions.
            if (imageUris != null ) {
                ArrayList<String> imageDescs = information.getStringArrayList("IMG_DESC");
                information.getStringArrayList("IMG_TITLE");
                shareUrl = information.getString("SHARE_URL");
                gridView.setAdapter(new AnnotatedImageAdapter(this, imageUris, imageDescs));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.menu_item_share:

                // Sends the screen title as subject and shareUrl as plain text through
                // ACTION_SEND, with a one-element recipient array.
                startActivity(new Intent(Intent.ACTION_SEND)
                        .putExtra(Intent.EXTRA_EMAIL, new String[]{""})
                        .putExtra(Intent.EXTRA_SUBJECT, String.valueOf(getTitle()))
                        .putExtra(Intent.EXTRA_TEXT, shareUrl)
                        .setType("text/plain"));
                break;

            default:
                break;
        }

        // The base class still receives every item, including share.
        return super.onOptionsItemSelected(item);
    }
}
