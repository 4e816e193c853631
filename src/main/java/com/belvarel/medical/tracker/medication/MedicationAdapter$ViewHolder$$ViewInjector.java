/*
 * Fills a MedicationAdapter.ViewHolder's fields from a row view. The name view is required, while
 * the pill image, under-text, button and progress bar are optional and stay null when the row
 * lacks them; reset nulls all five fields.
 */
package com.belvarel.medical.tracker.medication;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class MedicationAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MedicationAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.med_name, "field 'medTextView'");
    target.medTextView = (TextView) view;
    // findOptionalView returns null instead of failing when the id is absent.
    view = finder.findOptionalView(source, R.id.med_pill);
    target.medPill = (ImageView) view;
    view = finder.findOptionalView(source, R.id.med_under_text);
    target.underText = (TextView) view;
    view = finder.findOptionalView(source, R.id.med_button);
    target.medButton = (com.belvarel.common.ui.widget.TextView) view;
    view = finder.findOptionalView(source, R.id.med_progress_bar);
    target.progressBar = (ProgressBar) view;
  }

  public static void reset(MedicationAdapter.ViewHolder target) {
    target.medTextView = null;
    target.medPill = null;
    target.underText = null;
    target.medButton = null;
    target.progressBar = null;
  }
}
