/*
 * Shows one news article, passed as a parcelable extra, in a WebView. onCreate logs a tap event to
 * Mixpanel. It then either loads the article's URL with JavaScript on, or formats headline,
 * feature image, body and byline into an HTML page loaded with JavaScript off, falling back to the
 * URL if formatting fails. Without extras the WebView stays empty. The home button navigates up to
 * the parent activity.
 */
package com.belvarel.medical.news;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.models.NewsArticle;
import com.belvarel.modules.NewsArticleActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;

import java.util.Arrays;
import java.util.IllegalFormatConversionException;
import java.util.List;

import javax.inject.Inject;

public class NewsArticleActivity extends DeprecatedAxialBaseActivity {

    private NewsArticle mNewsArticle;

    @Inject MixpanelService mMixpanelService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);
        overridePendingTransition(R.anim.right_trans_in, R.anim.left_trans_out);

        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // A missing action bar makes getActionBar return null; the exception is caught so the
            // article still loads.
            try {
                getActionBar().setDisplayHomeAsUpEnabled(true);
                getActionBar().setDisplayShowHomeEnabled(true);
                getActionBar().setHomeButtonEnabled(true);
                getActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP|ActionBar.DISPLAY_SHOW_HOME);
            } catch(NullPointerException e) {
                e.printStackTrace();
            }

            // The code below reads this article without a null check, so callers must supply it
            // under Constants.BUNDLE_SELECTION_ID.
            mNewsArticle = extras.getParcelable(Constants.BUNDLE_SELECTION_ID);

            WebView webView = (WebView) findViewById(R.id.webview);
            webView.setWebViewClient(new AxialWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);

            String url = mNewsArticle.getUrl();
            String body = mNewsArticle.getBody();
            String headline = mNewsArticle.getHeadline();
            String featureImage = mNewsArticle.getImage();
            String attribution = mNewsArticle.getByline();

            // The Source property is whatever the caller put under the FROM extra, and is null if
            // that extra is absent.
            mMixpanelService.addEvent("News Article Tapped")
                    .withProperty("Source",extras.get("FROM"))
                    .withProperty("Article Title",headline)
                    .withProperty("Channel", mNewsArticle.getChannel())
                    .track();

            // Only an article with no body but a URL is loaded remotely; any non-null body takes
            // the formatted path, even when a URL exists.
            if (body == null && url != null) {
                webView.loadUrl(url);

            } else {
                // The article is composed from feed content, so it is shown without JavaScript
                webView.getSettings().setJavaScriptEnabled(false);
                // The image URL becomes part of the format string, so its percent signs are escaped
                String articleFormat = "<style type=text/css>body{padding: 0 14px; font-family:Lato, sans-serif;} h1{ font-weight:lighter; }</style><body><h1>%s</h1>" + ((featureImage!=null && featureImage.length() >0)? ("<img src="+featureImage.replace("%", "%%")+" style='float:left;display:block;' /><div>%s</div>"): "") + "<p>%s</p>";

                try {
                    // With no feature image the template has only two %s, so the body fills the
                    // paragraph and the attribution argument is ignored. With an image, headline,
                    // body and attribution fill the h1, div and p in turn.
                    String article = String.format(articleFormat, headline, body, attribution != null ? attribution : "");
                    // The logo is appended after formatting because the 40% in its style would
                    // otherwise be read as a format specifier.
                    article += ((mNewsArticle.getLogo() != null && mNewsArticle.getLogo().length() > 0) ? ("<p><img style=width:40% src="+mNewsArticle.getLogo()+" /></p>") : "") + "</body>";

                    // Relative references in the HTML resolve against the app's asset folder.
                    webView.loadDataWithBaseURL("file:///android_asset/",article, "text/html", "UTF-8", "file://assets/about.html");

                } catch (IllegalFormatConversionException e) {
                    // An IllegalFormatConversionException from the format call falls back to
                    // loading the article URL with JavaScript enabled.
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(url);
                }
            }
        }
    }

    @Override
    public List<Object> getModules() {
        return Arrays.<Object>asList(new NewsArticleActivityModule(this));
    }

    /**
     * Keeps followed links inside this WebView instead of handing them to another app.
     */
    private class AxialWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The action-bar home button navigates up to the parent declared for this activity.
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
