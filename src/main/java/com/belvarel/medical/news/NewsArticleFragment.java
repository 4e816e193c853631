/*
 * Renders one news article as formatted HTML in a WebView. setArticle must be called before the
 * view is created, as the adapter does; otherwise the empty default article is rendered.
 */
package com.belvarel.medical.news;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.belvarel.medical.R;
import com.belvarel.medical.models.NewsArticle;

public class NewsArticleFragment extends Fragment {

    NewsArticle mNewsArticle = new NewsArticle();

    public void setArticle(NewsArticle article) {
        mNewsArticle = article;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.webview, container, false);

        if (rootView == null) return null;
        // The inflated root is the WebView itself, so it is cast and returned directly.
        WebView webView = (WebView) rootView;

        String headline = mNewsArticle.getHeadline();
        String featureImage = mNewsArticle.getImage();
        String attribution = mNewsArticle.getByline();

        // The image URL becomes part of the format string, so its percent signs are escaped
        String articleFormat = "<style type=text/css>body{padding: 0 14px; font-family:Roboto, sans-serif;} h1{ font-weight:lighter; }</style><body><h1>%s</h1>" + ((featureImage!=null && featureImage.length() >0)? ("<img src="+featureImage.replace("%", "%%")+" style='float:left;display:block;padding: 0 14px 14px 0;' /><div>%s</div>"): "") + "<p>%s</p>";

        // Without a feature image only two %s exist, so the body lands in the paragraph and the
        // attribution is dropped.
        String article = String.format(articleFormat, headline, mNewsArticle.getBody(), attribution != null ? attribution : "");
        // Appended after formatting because the 40% in the logo style would be read as a format
        // specifier.
        article += ((mNewsArticle.getLogo() != null && mNewsArticle.getLogo().length() > 0) ? ("<p><img style=width:40% src="+mNewsArticle.getLogo()+" /></p>") : "") + "</body>";

        webView.loadDataWithBaseURL("file:///android_asset/", article, "text/html", "UTF-8", "file://assets/about.html");

        return webView;
    }

}
