/*
 * Butter Knife binder for TrackerActivity. inject finds each required view by id in source and
 * casts it into the matching package-private field, and reset sets all seven fields back to null.
 * findRequiredView fails when an id is absent, using the description to name the field, and a view
 * of the wrong type fails at the cast. TrackerActivity reaches inject through
 * ButterKnife.inject(this), which it calls after setContentView.
 */
package com.belvarel.medical.tracker;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.belvarel.medical.R;
import com.viewpagerindicator.TabPageIndicator;

public class TrackerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TrackerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'mContainer'");
    target.mContainer = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.main_screen, "field 'mMainScreen'");
    target.mMainScreen = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    // The news list uses the platform list id rather than one from the app's R.
    view = finder.findRequiredView(source, android.R.id.list, "field 'mNewsList'");
    target.mNewsList = (ListView) view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabPageIndicator'");
    target.mTabPageIndicator = (TabPageIndicator) view;
    view = finder.findRequiredView(source, R.id.easy_add_container, "field 'mTrackerEntryContainer'");
    target.mTrackerEntryContainer = (FrameLayout) view;
  }

  public static void reset(TrackerActivity target) {
    target.mContainer = null;
    target.mMainScreen = null;
    target.mProgressBar = null;
    target.mViewPager = null;
    target.mNewsList = null;
    target.mTabPageIndicator = null;
    target.mTrackerEntryContainer = null;
  }
}
