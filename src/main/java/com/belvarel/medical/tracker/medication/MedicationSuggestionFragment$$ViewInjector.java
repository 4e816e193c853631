/*
 * Binds the fragment's edit text, list view and title fields to views in its layout by id, and
 * routes clicks on the close view to the fragment's close method. reset clears the three view
 * fields again.
 */
package com.belvarel.medical.tracker.medication;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvarel.common.ui.widget.TextView;
import com.belvarel.medical.R;

import de.timroes.android.listview.EnhancedListView;

public class MedicationSuggestionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MedicationSuggestionFragment target, Object source) {
    View view;
    // findRequiredView fails if no view with this id exists. The quoted description names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.edit_text, "field 'editText'");
    target.editText = (EditText) view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (EnhancedListView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleText'");
    target.titleText = (TextView) view;
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    // The debouncing listener drops a click that follows another too quickly, so close does not
    // run twice from a double tap.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.close();
        }
      });
  }

  /**
   * Only the three fields are cleared. The click listener stays on the close view.
   */
  public static void reset(MedicationSuggestionFragment target) {
    target.editText = null;
    target.listView = null;
    target.titleText = null;
  }
}
