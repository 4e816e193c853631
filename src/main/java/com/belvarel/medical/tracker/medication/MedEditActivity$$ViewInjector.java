/*
 * Binds MedEditActivity's widget fields to views found in the given source and wires click
 * handlers to its methods. inject looks up each id as a required view, so a layout missing any of
 * these ids fails at lookup with a message naming the field or method; the description strings are
 * used for that message. Each clickable view gets a debouncing listener that calls the activity
 * method and ignores the View argument. reset nulls the fields again but leaves the listeners
 * attached, and it skips the close view because no field holds it.
 */
package com.belvarel.medical.tracker.medication;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvarel.common.ui.widget.Button;
import com.belvarel.common.ui.widget.EditText;
import com.belvarel.common.ui.widget.TextView;
import com.belvarel.medical.R;

public class MedEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MedEditActivity target, Object source) {
    View view;
    // Each cast assumes the layout declares a matching widget class; a different class fails with
    // ClassCastException at the cast.
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.pill_name, "field 'pillName'");
    target.pillName = (EditText) view;
    view = finder.findRequiredView(source, R.id.reason_for_taking_button, "field 'reasonForTakingButton' and method 'reasonForTakingButtonClick'");
    target.reasonForTakingButton = (TextView) view;
    // DebouncingOnClickListener drops further clicks until the main thread has handled a reset
    // posted after the first one, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.reasonForTakingButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.form_color_button, "field 'formColorButton' and method 'appearanceButtonClick'");
    // formColorButton is cast to the project's Button widget, while reasonForTakingButton and
    // scheduleButton use its TextView, matching the field types declared in the activity.
    target.formColorButton = (Button) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.appearanceButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.schedule_button, "field 'scheduleButton' and method 'scheduleButtonClick'");
    target.scheduleButton = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.scheduleButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.start_date, "field 'startDate'");
    target.startDate = (EditText) view;
    view = finder.findRequiredView(source, R.id.end_date, "field 'endDate'");
    target.endDate = (EditText) view;
    view = finder.findRequiredView(source, R.id.save_button, "field 'saveButton' and method 'saveButtonClick'");
    target.saveButton = (Button) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.saveButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.med_edit_progress_bar, "field 'progressBar'");
    target.progressBar = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.imageview_med_pill, "field 'medPillImage'");
    target.medPillImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.event_notes, "field 'eventNotes'");
    target.eventNotes = (EditText) view;
    view = finder.findRequiredView(source, R.id.edit_med_sub_text, "field 'subText'");
    target.subText = (EditText) view;
    view = finder.findRequiredView(source, R.id.remove_start_date, "field 'removeStartDate' and method 'removeStartDateClicked'");
    target.removeStartDate = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.removeStartDateClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.remove_end_date, "field 'removeEndDate' and method 'removeEndDateClicked'");
    target.removeEndDate = (ImageView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.removeEndDateClicked();
      }
    });
    // The close view is looked up only to attach its listener; no field holds it.
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.close();
      }
    });
  }

  /**
   * Clears the fields set in inject, in the same order; after this the activity must not touch
   * these widgets until it is injected again.
   */
  public static void reset(MedEditActivity target) {
    target.titleView = null;
    target.pillName = null;
    target.reasonForTakingButton = null;
    target.formColorButton = null;
    target.scheduleButton = null;
    target.startDate = null;
    target.endDate = null;
    target.saveButton = null;
    target.scrollView = null;
    target.progressBar = null;
    target.medPillImage = null;
    target.eventNotes = null;
    target.subText = null;
    target.removeStartDate = null;
    target.removeEndDate = null;
  }
}
