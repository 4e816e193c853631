/*
 * Fills the icon and title fields of a CategoryAdapter.ViewHolder by looking up R.id.icon and
 * R.id.title in the source through the ButterKnife finder and casting them to ImageView and
 * TextView; reset sets both fields back to null.
 */
package com.belvarel.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class CategoryAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CategoryAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
  }

  public static void reset(CategoryAdapter.ViewHolder target) {
    target.icon = null;
    target.title = null;
  }
}
