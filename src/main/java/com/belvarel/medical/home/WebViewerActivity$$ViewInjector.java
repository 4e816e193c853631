/*
 * Binds the WebView and the ProgressBar of WebViewerActivity from a source through ButterKnife's
 * finder, which throws if either id is missing and names the field in its message. reset clears
 * both fields.
 */
package com.belvarel.medical.home;

import android.view.View;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class WebViewerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belvarel.medical.home.WebViewerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
    target.webView = (android.webkit.WebView) view;
    view = finder.findRequiredView(source, R.id.progress_ring_webview_wait, "field 'progressBar'");
    target.progressBar = (android.widget.ProgressBar) view;
  }

  public static void reset(com.belvarel.medical.home.WebViewerActivity target) {
    target.webView = null;
    target.progressBar = null;
  }
}
