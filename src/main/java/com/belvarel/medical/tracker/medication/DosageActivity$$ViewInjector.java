/*
 * Wires DosageActivity's views after its layout is set. It looks up the list, title, frequency
 * button, update button and close button, and stores four of them in fields. It attaches click
 * listeners that call updateMedClicked, pillFrequencyButtonClicked and close. reset clears only
 * the fields, so the listeners stay on the views.
 */
package com.belvarel.medical.tracker.medication;

import android.view.View;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class DosageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DosageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (android.widget.ListView) view;
    view = finder.findRequiredView(source, R.id.update_med_schedule, "field 'updateMedSchedule' and method 'updateMedClicked'");
    target.updateMedSchedule = (com.belvarel.common.ui.widget.Button) view;
    // DebouncingOnClickListener drops clicks that follow too closely after another, so a double
    // tap runs updateMedClicked once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.updateMedClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pill_frequency_button, "field 'pillFrequencyButton' and method 'pillFrequencyButtonClicked'");
    target.pillFrequencyButton = (android.widget.TextView) view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.pillFrequencyButtonClicked();
      }
    });
    // The close button is bound only for its click, which is why reset has no field to clear for
    // it.
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.close();
      }
    });
  }

  public static void reset(DosageActivity target) {
    target.listView = null;
    target.updateMedSchedule = null;
    target.titleView = null;
    target.pillFrequencyButton = null;
  }
}
