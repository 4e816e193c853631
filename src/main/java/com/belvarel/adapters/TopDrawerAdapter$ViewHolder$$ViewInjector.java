/*
 * Binds the TopDrawerAdapter.ViewHolder fields by looking up item_title and item_icon in the
 * source through ButterKnife's Finder. findRequiredView fails when either id is absent, and reset
 * sets both fields back to null.
 */
package com.belvarel.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class TopDrawerAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TopDrawerAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_icon, "field 'icon'");
    target.icon = (ImageView) view;
  }

  public static void reset(TopDrawerAdapter.ViewHolder target) {
    target.title = null;
    target.icon = null;
  }
}
