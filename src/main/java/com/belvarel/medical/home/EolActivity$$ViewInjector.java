/*
 * Finds the required link view in the given source and stores it in EolActivity's field; reset
 * sets that field back to null.
 */
package com.belvarel.medical.home;

import android.view.View;

import butterknife.ButterKnife;

import com.belvarel.common.ui.widget.TextView;
import com.belvarel.medical.R;

public class EolActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, EolActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textview_link_to_new_app, "field 'cedarsLink'");
    target.cedarsLink = (TextView) view;
  }

  public static void reset(EolActivity target) {
    target.cedarsLink = null;
  }
}
