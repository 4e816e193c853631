/*
 * Binds the activity's five view fields to views in its content, looked up by id, and clears them
 * again on reset.
 */
package com.belvarel.medical.tracker.lab;

import android.view.View;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class SampleTrackerActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent, and the quoted field name goes into that error; a
   * view of a different type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.belvarel.medical.tracker.lab.SampleTrackerActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, android.R.id.list, "field 'mSampleListView'");
    target.mSampleListView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.samples_for, "field 'mSamplesForTextView'");
    target.mSamplesForTextView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pid_fragment_container, "field 'mPIDFragmentContainer'");
    target.mPIDFragmentContainer = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.sample_layout, "field 'mSampleLayout'");
    target.mSampleLayout = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (android.widget.ProgressBar) view;
  }

  /**
   * Nulls every bound view so the activity no longer holds references to the old layout.
   */
  public static void reset(com.belvarel.medical.tracker.lab.SampleTrackerActivity target) {
    target.mSampleListView = null;
    target.mSamplesForTextView = null;
    target.mPIDFragmentContainer = null;
    target.mSampleLayout = null;
    target.mProgressBar = null;
  }
}
