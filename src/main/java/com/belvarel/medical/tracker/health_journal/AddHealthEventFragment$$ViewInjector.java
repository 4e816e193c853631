/*
 * Binds the fragment's view fields to views found by id in a source view and wires two click
 * handlers. inject looks up each required view, casts it to the field's declared type and assigns
 * it, so a missing id or a mismatched widget type fails here and not later. reset nulls the same
 * fields again. inject has to run on the inflated layout before any field is read, which the
 * fragment does through ButterKnife.inject in onCreateView.
 */
package com.belvarel.medical.tracker.health_journal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvarel.medical.R;

public class AddHealthEventFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.belvarel.medical.tracker.health_journal.AddHealthEventFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = (com.belvarel.common.ui.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.event_icon, "field 'mEventIconImageView'");
    target.mEventIconImageView = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.event_title, "field 'mEventTitleView'");
    target.mEventTitleView = (com.belvarel.common.ui.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.explanation, "field 'mExplanationTextView'");
    target.mExplanationTextView = (com.belvarel.common.ui.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.event_start_date, "field 'mEventStartDateView'");
    target.mEventStartDateView = (com.belvarel.common.ui.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.event_end_date, "field 'mEventEndDateView'");
    target.mEventEndDateView = (com.belvarel.common.ui.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.event_name, "field 'mEventNameView'");
    target.mEventNameView = (com.belvarel.common.ui.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.event_notes, "field 'mEventNotesView'");
    target.mEventNotesView = (com.belvarel.common.ui.widget.EditText) view;
    // One view serves as both a field and a click target, so its lookup text names both.
    view = finder.findRequiredView(source, R.id.add_doc, "field 'mAddDocButton' and method 'selectImage'");
    target.mAddDocButton = (com.belvarel.common.ui.widget.Button) view;
    // The debouncing listener drops a second tap that arrives before the first is handled, so a
    // quick double tap opens the chooser only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selectImage();
        }
      });
    view = finder.findRequiredView(source, R.id.save, "field 'mSaveButton'");
    target.mSaveButton = (com.belvarel.common.ui.widget.Button) view;
    // The close view is looked up only to attach its listener and is stored in no field, so reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.close();
        }
      });
  }

  /**
   * Clears only the field references; the click listeners stay on the views themselves.
   */
  public static void reset(com.belvarel.medical.tracker.health_journal.AddHealthEventFragment target) {
    target.mTitleView = null;
    target.mEventIconImageView = null;
    target.mEventTitleView = null;
    target.mExplanationTextView = null;
    target.mEventStartDateView = null;
    target.mEventEndDateView = null;
    target.mEventNameView = null;
    target.mEventNotesView = null;
    target.mAddDocButton = null;
    target.mSaveButton = null;
  }
}
