/*
 * Binds the six views of one grid cell to the fields of an ActivityAdapter ViewHolder, and clears
 * them again. inject finds each view by id, fails on any missing id and casts the view to its
 * field type. reset sets the same six fields to null.
 */
package com.belvarel.medical.tracker.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvarel.common.ui.CircleView;
import com.belvarel.medical.R;

/**
 * A view injector for {@link com.belvarel.medical.tracker.activity.ActivityCardFragment.ActivityAdapter.ViewHolder}.
 */
public class ActivityCardFragment$ActivityAdapter$ViewHolder$$ViewInjector {
  /**
   * source is the inflated cell that the holder's constructor passes in, so ids are looked up
   * inside that cell and not across the whole screen.
   */
  public static void inject(ButterKnife.Finder finder, final ActivityCardFragment.ActivityAdapter.ViewHolder target, Object source) {
    View view = finder.findRequiredView(source, R.id.activity_cell, "field 'cell'");
    target.cell = (LinearLayout) view;
    
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.sub_text, "field 'subText'");
    target.subText = (TextView) view;
    
    view = finder.findRequiredView(source, R.id.add_goal, "field 'button'");
    target.button = (Button) view;
    
    view = finder.findRequiredView(source, R.id.circle, "field 'circle'");
    target.circle = (CircleView) view;
  }

  /**
   * This keeps the same field set as inject, so the two methods must change together.
   */
  public static void reset(ActivityCardFragment.ActivityAdapter.ViewHolder target) {
    target.cell = null;
    target.title = null;
    target.text = null;
    target.subText = null;
    target.button = null;
    target.circle = null;
  }
}
