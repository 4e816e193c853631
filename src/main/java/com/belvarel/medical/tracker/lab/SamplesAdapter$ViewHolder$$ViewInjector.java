/*
 * Binds the sixteen view fields of one sample row holder to views inside that row, looked up by
 * id, and clears them on reset.
 */
package com.belvarel.medical.tracker.lab;

import android.view.View;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class SamplesAdapter$ViewHolder$$ViewInjector {
  /**
   * source is the inflated row; each lookup fails with the quoted field name if that id is missing
   * from the row layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.belvarel.medical.tracker.lab.SamplesAdapter.ViewHolder target, Object source) {
    View view;
    // The header text views, date and test_name, are bound first; test_name is stored in the field
    // textName.
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    target.date = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.test_name, "field 'textName'");
    target.textName = (android.widget.TextView) view;
    // The logo and the four stage icons, awaiting, received, testing and result, are ImageViews.
    view = finder.findRequiredView(source, R.id.logo, "field 'logo'");
    target.logo = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.awaiting_icon, "field 'awaitingIcon'");
    target.awaitingIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.received_icon, "field 'receivedIcon'");
    target.receivedIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.testing_icon, "field 'testingIcon'");
    target.testingIcon = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.result_icon, "field 'resultIcon'");
    target.resultIcon = (android.widget.ImageView) view;
    // Each stage has a LinearLayout cell whose background marks the current stage.
    view = finder.findRequiredView(source, R.id.awaiting_cell, "field 'awaitingCell'");
    target.awaitingCell = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.received_cell, "field 'receivedCell'");
    target.receivedCell = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.testing_cell, "field 'testingCell'");
    target.testingCell = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.result_cell, "field 'resultCell'");
    target.resultCell = (android.widget.LinearLayout) view;
    // One date TextView per stage; results_date goes into resultsDate, then comes the explanation
    // text.
    view = finder.findRequiredView(source, R.id.awaiting_date, "field 'awaitingDate'");
    target.awaitingDate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.received_date, "field 'receivedDate'");
    target.receivedDate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.testing_date, "field 'testingDate'");
    target.testingDate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.results_date, "field 'resultsDate'");
    target.resultsDate = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.lab_explanation, "field 'labExplanation'");
    target.labExplanation = (android.widget.TextView) view;
  }

  /**
   * Nulls every field so the holder stops referencing views of a discarded row.
   */
  public static void reset(com.belvarel.medical.tracker.lab.SamplesAdapter.ViewHolder target) {
    target.date = null;
    target.textName = null;
    target.logo = null;
    target.awaitingIcon = null;
    target.receivedIcon = null;
    target.testingIcon = null;
    target.resultIcon = null;
    target.awaitingCell = null;
    target.receivedCell = null;
    target.testingCell = null;
    target.resultCell = null;
    target.awaitingDate = null;
    target.receivedDate = null;
    target.testingDate = null;
    target.resultsDate = null;
    target.labExplanation = null;
  }
}
