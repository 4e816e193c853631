/*
 * Shows a raw HTML resource in a WebView. The resource id comes from an Intent extra, and the home
 * action closes the screen.
 */
package com.belvarel.medical.tracker.deprecated.trackerutils;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.utils.RemoteFileAccess;

import java.io.InputStream;

public class MigraineInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.migraine_info);
        final WebView webView = (WebView) findViewById(R.id.infoWebView);

        Bundle bundle = getIntent().getExtras();
        // Without extras, str stays null and that null is still passed to the WebView.
        String str = null;
        if (bundle != null) {
            // load the raw HTML resource selected by the caller
            try {
                // If the id is absent or does not name a raw resource, the exception is printed
                // and str stays null.
                InputStream ins = getResources().openRawResource(
                        bundle.getInt(Constants.BUNDLE_SELECTION_ID));
                str = RemoteFileAccess.convertStreamToString(ins);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        webView.loadDataWithBaseURL("file://assets/", str,
                "text/html", "UTF-8", "file://assets/about.html");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
