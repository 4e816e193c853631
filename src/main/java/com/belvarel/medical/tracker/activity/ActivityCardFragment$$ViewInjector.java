/*
 * Binds the eight views of the activity card layout to fields of an ActivityCardFragment, and
 * clears them again. inject looks up each view by id through the ButterKnife finder and casts it
 * to the widget type of its field. The finder fails when a required id is not present. reset sets
 * the same eight fields to null, so the fragment no longer holds the old view tree.
 */
package com.belvarel.medical.tracker.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

/**
 * A view injector for {@link com.belvarel.medical.tracker.activity.ActivityCardFragment}.
 */
public class ActivityCardFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityCardFragment target, Object source) {
    // The quoted text names the field in the error raised when an id is missing. A view of the
    // wrong widget class fails at the cast instead.
    View view = finder.findRequiredView(source, R.id.activity_grid, "field 'mActivityGrid'");
    target.mActivityGrid = (GridView) view;
    
    view = finder.findRequiredView(source, R.id.history, "field 'mHistoryButton'");
    target.mHistoryButton = (Button) view;
    
    view = finder.findRequiredView(source, R.id.connect_button, "field 'mConnectButton'");
    target.mConnectButton = (Button) view;
    
    // The intro image and the sums list use the platform ids empty and list, not app ids, so the
    // layout must declare them with those ids.
    view = finder.findRequiredView(source, android.R.id.empty, "field 'mIntro'");
    target.mIntro = (ImageView) view;
    
    view = finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyText'");
    target.mEmptyText = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.goals, "field 'mGoalsText'");
    target.mGoalsText = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.connect_small, "field 'mSmallConnectButton'");
    target.mSmallConnectButton = (Button) view;
    
    view = finder.findRequiredView(source, android.R.id.list, "field 'mSumsListView'");
    target.mSumsListView = (ListView) view;
  }

  /**
   * This clears exactly the fields that inject sets, so a field added to one method must also be
   * added to the other.
   */
  public static void reset(ActivityCardFragment target) {
    target.mActivityGrid = null;
    target.mHistoryButton = null;
    target.mConnectButton = null;
    target.mIntro = null;
    target.mEmptyText = null;
    target.mGoalsText = null;
    target.mSmallConnectButton = null;
    target.mSumsListView = null;
  }
}
