/*
 * Shows one building's details. It reads the selected id from the launching intent's extras,
 * fetches that building through Ion with Gson mapping the reply into a Building, then sets the
 * screen title to its name and renders its info HTML in a WebView. BuildingListActivity supplies
 * the id under Constants.BUNDLE_SELECTION_ID.
 */
package com.belvarel.medical.floorplan;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.models.Building;
import com.belvarel.medical.utils.UIWarnings;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

/**
 * An activity representing a single Building detail screen, opened
 * from a {@link BuildingListActivity}.
 */
public class BuildingDetailActivity extends BaseActivity {
    /**
     * Creates activity and populates it with the webview
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Without extras nothing is inflated or fetched, so the screen stays blank; the layout is
        // set only once an id can be read.
        if (extras != null) {
            setContentView(R.layout.webview);
            final WebView webView = (WebView) findViewById(R.id.webview);
            String id =extras.getString(Constants.BUNDLE_SELECTION_ID);
            // The format takes the collection name and the id as its two arguments, giving the
            // resource URL for this single building.
            String url = String.format(getString(R.string.hospital_uri_format), "buildings", id);
            // The request is asynchronous and the callback runs when it completes, so the view is
            // captured as a final local rather than looked up again.
            Ion.with(this, url)
                    .as(new TypeToken<Building>() {
                    })
                    .setCallback(new FutureCallback<Building>() {
                        @Override
                        public void onCompleted(Exception e, Building result) {
                            // On failure the general network warning is shown and the WebView
                            // keeps no content.
                            if (e != null) {
                                UIWarnings.displayGeneralNetworkWarning(BuildingDetailActivity.this);
                                e.printStackTrace();
                            } else {
                                setTitle(result.name);
                                String testData = result.info;
                                // The HTML is loaded from a string with a file base URL, so
                                // relative links in it resolve against that base; the last
                                // argument is the history URL.
                                webView.loadDataWithBaseURL("file://assets/",
                                        testData, "text/html", "UTF-8", "file://assets/about.html");
                            }

                        }
                    });
        }
    }
}
