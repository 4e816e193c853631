/*
 * Binds HeightFragment's male figure, female figure and height picker to views found by id in a
 * source, failing with the quoted field description if any of them is absent. reset sets the same
 * three fields back to null.
 */
package com.belvarel.medical.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class HeightFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HeightFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.male, "field 'mMale'");
    target.mMale = (ImageView) view;
    view = finder.findRequiredView(source, R.id.female, "field 'mFemale'");
    target.mFemale = (ImageView) view;
    view = finder.findRequiredView(source, R.id.heightPicker, "field 'mNumberPicker'");
    target.mNumberPicker = (NumberPicker) view;
  }

  public static void reset(HeightFragment target) {
    target.mMale = null;
    target.mFemale = null;
    target.mNumberPicker = null;
  }
}
