/*
 * Binds the time text, dose container and delete button of a DosageAdapter.DosageView holder from
 * a row view, casting each to its widget type, and nulls them in reset; a missing id makes
 * findRequiredView fail, naming the field.
 */
package com.belvarel.medical.tracker.medication;

import android.view.View;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class DosageAdapter$DosageView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DosageAdapter.DosageView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.delete_dosage_button, "field 'deleteDosageButton'");
    target.deleteDosageButton = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.dosage_amount_container, "field 'dosageContainer'");
    target.dosageContainer = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.dosage_time_text, "field 'dosageTimeText'");
    target.dosageTimeText = (com.belvarel.common.ui.widget.TextView) view;
  }

  public static void reset(DosageAdapter.DosageView target) {
    target.deleteDosageButton = null;
    target.dosageContainer = null;
    target.dosageTimeText = null;
  }
}
