/*
 * Binds and clears the fragment's list view: inject finds R.id.entry_grid under source and stores
 * it as a ListView, and reset sets that field back to null.
 */
package com.belvarel.medical.tracker;

import android.view.View;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class TrackerEntryGridFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.belvarel.medical.tracker.TrackerEntryGridFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the quoted field name identifies which binding
    // failed.
    view = finder.findRequiredView(source, R.id.entry_grid, "field 'mEntryGrid'");
    target.mEntryGrid = (android.widget.ListView) view;
  }

  public static void reset(com.belvarel.medical.tracker.TrackerEntryGridFragment target) {
    target.mEntryGrid = null;
  }
}
