package com.belvarel.medical.aco;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

/**
 * A class for internal use and is subject to change at any moment.
 * <p>
 * Code-generated “view injector” utility class.
 */
public class ContactCardFragment$SubContactAdapter$ViewHolder$$ViewInjector {
  /**
   * Binds the single text row view of a sub contact item, throwing if the id is absent.
   */
  public static void inject(ButterKnife.Finder finder, final com.belvarel.medical.aco.ContactCardFragment.SubContactAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item, "field 'item'");
    target.item = (TextView) view;
  }

  /**
   * Drops the row view reference.
   */
  public static void reset(com.belvarel.medical.aco.ContactCardFragment.SubContactAdapter.ViewHolder target) {
    target.item = null;
  }
}
