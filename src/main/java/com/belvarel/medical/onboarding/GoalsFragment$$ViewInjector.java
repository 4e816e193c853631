/*
 * Binds the GoalsFragment view fields to views found by id in a source, and clears them again.
 * inject looks up each of the six ids with findRequiredView, which fails with the quoted field
 * description if a view is absent, and casts each result to its field's type. reset sets the same
 * six fields to null so the fragment drops its references to those views.
 */
package com.belvarel.medical.onboarding;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class GoalsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GoalsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goals, "field 'mGoalsLayout'");
    target.mGoalsLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.blank_goal, "field 'mBlankGoal'");
    target.mBlankGoal = (TextView) view;
    view = finder.findRequiredView(source, R.id.filler_goal, "field 'mFillerGoal'");
    target.mFillerGoal = (TextView) view;
    view = finder.findRequiredView(source, R.id.weight_picker, "field 'mWeightPicker'");
    target.mWeightPicker = (NumberPicker) view;
    view = finder.findRequiredView(source, R.id.done, "field 'mWeightDone'");
    target.mWeightDone = (TextView) view;
    view = finder.findRequiredView(source, R.id.goal_grid, "field 'mGoalsView'");
    target.mGoalsView = (GridView) view;
  }

  public static void reset(GoalsFragment target) {
    target.mGoalsLayout = null;
    target.mBlankGoal = null;
    target.mFillerGoal = null;
    target.mWeightPicker = null;
    target.mWeightDone = null;
    target.mGoalsView = null;
  }
}
