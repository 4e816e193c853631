/*
 * Binds BannerFragment's views. inject finds the photo and title views in the given source, stores
 * them in the fragment's fields and routes photo clicks to openArticle; reset clears both fields.
 */
package com.belvarel.medical.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvarel.common.ui.widget.TextView;
import com.belvarel.medical.R;

public class BannerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BannerFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_photo, "field 'mPhoto' and method 'openArticle'");
    target.mPhoto = (ImageView) view;
    // The debouncing listener ignores a quick repeat click, so openArticle is not called twice for
    // one double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openArticle();
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) view;
  }

  public static void reset(BannerFragment target) {
    target.mPhoto = null;
    target.mTitle = null;
  }
}
