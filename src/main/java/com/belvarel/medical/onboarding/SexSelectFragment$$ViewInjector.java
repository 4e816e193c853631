/*
 * Binds SexSelectFragment's male and female ImageView fields from source by id, failing through
 * findRequiredView if either is missing; reset nulls both.
 */
package com.belvarel.medical.onboarding;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class SexSelectFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SexSelectFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.male, "field 'mMale'");
    target.mMale = (ImageView) view;
    view = finder.findRequiredView(source, R.id.female, "field 'mFemale'");
    target.mFemale = (ImageView) view;
  }

  public static void reset(SexSelectFragment target) {
    target.mMale = null;
    target.mFemale = null;
  }
}
