/*
 * Binds LaunchActivity's view fields to views found by resource ID and attaches one click handler,
 * then clears those fields on reset. inject looks up each required view in the source through the
 * Finder, casts it to the field's type and stores it on the target. reset nulls the same eleven
 * fields.
 */
package com.belvarel.medical.home;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvarel.common.ExpandableHeightListView;
import com.belvarel.medical.R;

import it.sephiroth.android.library.widget.HListView;

public class LaunchActivity$$ViewInjector {
  /**
   * Each lookup passes a description naming the field or method, so a layout without that ID fails
   * with a message that says which binding is missing. The cast that follows requires the layout's
   * view to be of the field's type.
   */
  public static void inject(ButterKnife.Finder finder, final LaunchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.initial_drag_hint, "field 'mInitialDragHint'");
    target.mInitialDragHint = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.drawer_top, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.left_drawer, "field 'mDrawerList'");
    target.mDrawerList = (ListView) view;
    // The news list is found by the platform list ID rather than an app ID, so the layout must
    // give that list the android list ID.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mNewsList'");
    target.mNewsList = (ExpandableHeightListView) view;
    view = finder.findRequiredView(source, R.id.message_list, "field 'mMessagesList'");
    target.mMessagesList = (ExpandableHeightListView) view;
    view = finder.findRequiredView(source, R.id.trackers, "field 'mTrackerList'");
    target.mTrackerList = (HListView) view;
    view = finder.findRequiredView(source, R.id.drag_hint, "field 'mDragHint'");
    target.mDragHint = (TextView) view;
    view = finder.findRequiredView(source, R.id.fb_list, "field 'mFbList'");
    target.mFbList = (ExpandableHeightListView) view;
    view = finder.findRequiredView(source, R.id.easy_add_container, "field 'mTrackerEntryContainer'");
    target.mTrackerEntryContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.search_health, "method 'openHealthLib'");
    // The debouncing listener collapses rapid repeat taps before passing the click on to
    // openHealthLib. The clicked view is not used.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openHealthLib();
        }
      });
  }

  /**
   * Only the view fields are cleared. The click listener set in inject stays on its view, and
   * calling inject again rebinds everything.
   */
  public static void reset(LaunchActivity target) {
    target.mInitialDragHint = null;
    target.mProgressBar = null;
    target.mGridView = null;
    target.mDrawerLayout = null;
    target.mDrawerList = null;
    target.mNewsList = null;
    target.mMessagesList = null;
    target.mTrackerList = null;
    target.mDragHint = null;
    target.mFbList = null;
    target.mTrackerEntryContainer = null;
  }
}
