/*
 * Binds one grid cell's views: inject finds R.id.icon and R.id.title under the cell view, casts
 * them to ImageView and TextView and stores them in the ViewHolder, and reset nulls both.
 */
package com.belvarel.medical.tracker;

import android.view.View;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class TrackerEntryGridFragment$TrackerEntryAdapter$ViewHolder$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.belvarel.medical.tracker.TrackerEntryGridFragment.TrackerEntryAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    // Both lookups are required, so the tracker_entry_item layout must contain both ids.
    target.title = (android.widget.TextView) view;
  }

  public static void reset(com.belvarel.medical.tracker.TrackerEntryGridFragment.TrackerEntryAdapter.ViewHolder target) {
    target.icon = null;
    target.title = null;
  }
}
