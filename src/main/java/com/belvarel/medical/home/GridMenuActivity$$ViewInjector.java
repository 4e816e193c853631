/*
 * Binds R.id.gridview from source into GridMenuActivity.mGridView and clears it again in reset;
 * findRequiredView reports the quoted field name when the ID is missing.
 */
package com.belvarel.medical.home;

import android.view.View;

import butterknife.ButterKnife;

import com.belvarel.common.ExpandableHeightGridView;
import com.belvarel.medical.R;

public class GridMenuActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GridMenuActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = (ExpandableHeightGridView) view;
  }

  public static void reset(GridMenuActivity target) {
    target.mGridView = null;
  }
}
