/*
 * Binds AddActivityGoal's goal input, delete button and header label from source, and reset nulls
 * them again. ButterKnife.inject(this) in onCreate must run before any of these fields is used.
 */
package com.belvarel.medical.tracker.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvarel.common.ui.widget.Button;
import com.belvarel.medical.R;

public class AddActivityGoal$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddActivityGoal target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_goal, "field 'mActivityGoalTextView'");
    target.mActivityGoalTextView = (AutoCompleteTextView) view;
    view = finder.findRequiredView(source, R.id.delete_activitygoal, "field 'mDeleteActivityGoalButton'");
    // The cast is to the app's own Button widget, so the layout view must be of that type.
    target.mDeleteActivityGoalButton = (Button) view;
    view = finder.findRequiredView(source, R.id.goal_label, "field 'mGoalLabel'");
    target.mGoalLabel = (TextView) view;
  }

  public static void reset(AddActivityGoal target) {
    target.mActivityGoalTextView = null;
    target.mDeleteActivityGoalButton = null;
    target.mGoalLabel = null;
  }
}
