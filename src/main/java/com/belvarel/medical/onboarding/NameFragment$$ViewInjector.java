/*
 * Binds NameFragment's three EditText fields to the views with matching ids in source, and reset
 * sets them back to null. Each lookup goes through findRequiredView, so the layout must hold all
 * three ids or injection stops with the quoted field name.
 */
package com.belvarel.medical.onboarding;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class NameFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NameFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.firstNameText, "field 'mFirstNameText'");
    target.mFirstNameText = (EditText) view;
    view = finder.findRequiredView(source, R.id.lastNameText, "field 'mLastNameText'");
    target.mLastNameText = (EditText) view;
    view = finder.findRequiredView(source, R.id.birthdayText, "field 'mBirthdayText'");
    target.mBirthdayText = (EditText) view;
  }

  public static void reset(NameFragment target) {
    target.mFirstNameText = null;
    target.mLastNameText = null;
    target.mBirthdayText = null;
  }
}
