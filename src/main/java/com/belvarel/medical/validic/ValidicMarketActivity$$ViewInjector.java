/*
 * Binds the progress bar view to ValidicMarketActivity.progressBar. inject looks up
 * R.id.progress_bar in the given source, and findRequiredView fails with the quoted field
 * description if the id is missing. reset sets the field back to null.
 */
package com.belvarel.medical.validic;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class ValidicMarketActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belvarel.medical.validic.ValidicMarketActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
  }

  public static void reset(com.belvarel.medical.validic.ValidicMarketActivity target) {
    target.progressBar = null;
  }
}
