/*
 * Opens the URI from the launching intent in a JavaScript-enabled WebView and sends chosen links
 * to other apps. onCreate requests the progress feature, sets the content, binds the views and
 * sets up the client and settings. It then either loads the URL directly or, for URLs containing
 * "portal", fetches the page HTML, fetches a style block in updateCssPortalString and lets
 * updateWebView put that style into the head. Each fetch step falls back to something the user can
 * still see: the plain URL, or the body without added style.
 */
package com.belvarel.medical.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.R;
import com.belvarel.services.network.HTTPService;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class WebViewerActivity extends BaseActivity {

    private static final String TAG = "WebViewerAcitivty";

    @InjectView(R.id.webview)
    WebView webView;
    @InjectView(R.id.progress_ring_webview_wait)
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or Android throws; this is why
        // it comes first.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        // Runs after setContentView so both ids resolve; webView is used immediately below.
        ButterKnife.inject(this);
        webView.setWebChromeClient(new WebChromeClient());

        Intent deepLink = getIntent();
        if (deepLink != null) {
            Uri uri = deepLink.getData();

            WebSettings settings = webView.getSettings();
            final String originalUrl = uri.toString();
            // Any URL containing "patient_portal" also contains "portal", so such pages always
            // take the fetch-and-restyle path below.
            final boolean isOakz = originalUrl.contains("patient_portal");
            // Store links are also opened externally, but this method keeps going and still loads
            // them here.
            if (originalUrl.contains("play.google")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(originalUrl)));

            }
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The progress ring is hidden once any page finishes, including pages loaded
                    // from data.
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning true stops the WebView from loading the URL itself; false, the
                    // default, lets it navigate in place.
                    boolean result = false;
                    if (url != null) {
                        Log.d(TAG, url);
                        // On a patient_portal page every link leaves the WebView for an outside
                        // handler.
                        if (isOakz) {
                            view.getContext()
                                    .startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            result = true;
                        } else if (url.contains("axial-")) {
                            // Any URL containing this substring launches one fixed custom-scheme
                            // URI instead of the link.
                            view.getContext().startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse("axial://validicrequest")));
                            result = true;
                        } else if (url.contains("maps.google")) {
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            // Sets the target class explicitly, so the intent goes straight to
                            // that maps activity and not through a chooser.
                            mapIntent.setClassName("com.google.android.apps.maps",
                                    "com.google.android.maps.MapsActivity");
                            startActivity(mapIntent);
                            result = true;

                        }
                    }
                    return result;
                }
            });
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(true);
            settings.setDisplayZoomControls(true);
            settings.setTextZoom(120);
            // setMixedContentMode exists only from API 21, which is what SDK_INT > 20 selects.
            if (Build.VERSION.SDK_INT > 20) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setTextZoom(120);

            settings.setJavaScriptEnabled(true);


            if (originalUrl.contains("portal")) {
                HTTPService.getHtmlBody(this, originalUrl, new FutureCallback<String>() {
                    @Override
                    public void onCompleted(Exception e, String s) {
                        if (e != null) {
                            Log.d("WebViewerActivity: ", e.toString());
                            // If fetching the HTML fails, the URL is loaded directly, without any
                            // added style.
                            webView.loadUrl(originalUrl);
                            return;
                        } else {
                            updateCssPortalString(originalUrl, s);
                        }
                    }
                });
            } else {
                webView.loadUrl(originalUrl);
            }

        }
    }

    /**
     * A failed style fetch passes an empty style string, so the fetched body is still shown as is.
     */
    private void updateCssPortalString(final String url, final String webBody) {
        HTTPService.getPortalView(this, new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject jsonObject) {
                if (e != null) {
                    Log.d("WebViewerActivity: ", e.toString());
                    updateWebView(webBody, "");
                    return;
                }
                // Expects a string member named "html_style"; a JSON object without it does not
                // reach updateWebView.
                String stylebody = jsonObject.get("html_style").getAsString();
                updateWebView(webBody, stylebody);
            }
        });
    }

    private void updateWebView(String webBody, String stylebody) {
        // Jsoup builds a full document with a head even when the fetched body has none, so the
        // append always has a target.
        Document doc = Jsoup.parse(webBody);
        Element element = doc.head();
        element.append(stylebody);
        // Uses the intent URI as base so relative links and resources in the fetched HTML resolve
        // against the original page.
        webView.loadDataWithBaseURL(getIntent().getData().toString(), doc.toString(), "text/html", "UTF-8", null);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The home button ends the activity, and false is returned for it.
        switch (item.getItemId()) {
            case android.R.id.home:
                Log.d("My name is", "Avery");
                finish();
                result = false;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
