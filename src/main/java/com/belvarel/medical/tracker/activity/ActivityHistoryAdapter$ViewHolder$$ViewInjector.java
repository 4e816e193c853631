/*
 * Binds the nine views of one history row (a date label, four circles and four sum labels) into an
 * ActivityHistoryAdapter.ViewHolder and later clears them. inject looks up each id in source
 * through the ButterKnife finder and casts it to its field's type. reset nulls the same nine
 * fields. The holder's constructor calls ButterKnife.inject, which runs this binding once for each
 * newly inflated row.
 */
package com.belvarel.medical.tracker.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvarel.common.ui.CircleView;
import com.belvarel.medical.R;

public class ActivityHistoryAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ActivityHistoryAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails if the id is missing from the row layout, and the quoted field name
    // goes into that error message.
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = (TextView) view;
    // circle1 to circle4 and sum1 to sum4 are the four slots that the adapter fills in the order
    // of its tracked keys.
    view = finder.findRequiredView(source, R.id.circle1, "field 'circleOne'");
    target.circleOne = (CircleView) view;
    view = finder.findRequiredView(source, R.id.circle2, "field 'circleTwo'");
    target.circleTwo = (CircleView) view;
    view = finder.findRequiredView(source, R.id.circle3, "field 'circleThree'");
    target.circleThree = (CircleView) view;
    view = finder.findRequiredView(source, R.id.circle4, "field 'circleFour'");
    target.circleFour = (CircleView) view;
    view = finder.findRequiredView(source, R.id.sum1, "field 'sumOne'");
    target.sumOne = (TextView) view;
    view = finder.findRequiredView(source, R.id.sum2, "field 'sumTwo'");
    target.sumTwo = (TextView) view;
    view = finder.findRequiredView(source, R.id.sum3, "field 'sumThree'");
    target.sumThree = (TextView) view;
    view = finder.findRequiredView(source, R.id.sum4, "field 'sumFour'");
    target.sumFour = (TextView) view;
  }

  /**
   * reset only drops the references, so the row views are left untouched.
   */
  public static void reset(ActivityHistoryAdapter.ViewHolder target) {
    target.date = null;
    target.circleOne = null;
    target.circleTwo = null;
    target.circleThree = null;
    target.circleFour = null;
    target.sumOne = null;
    target.sumTwo = null;
    target.sumThree = null;
    target.sumFour = null;
  }
}
