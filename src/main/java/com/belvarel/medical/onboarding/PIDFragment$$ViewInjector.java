/*
 * Assigns PIDFragment's nine view fields from source by id, casting each to its declared widget
 * type, and reset sets all nine back to null. Each lookup goes through findRequiredView, so an id
 * missing from the layout stops injection with the quoted field name in the message, and a view of
 * another class fails the cast.
 */
package com.belvarel.medical.onboarding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class PIDFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PIDFragment target, Object source) {
    // One local is reused for each lookup; it holds only the latest view before its cast into the
    // target field.
    View view;
    view = finder.findRequiredView(source, R.id.firstNameLayout, "field 'mFirstNameLayout'");
    target.mFirstNameLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.lastNameLayout, "field 'mLastNameLayout'");
    target.mLastNameLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pidText, "field 'mPIDText'");
    target.mPIDText = (EditText) view;
    view = finder.findRequiredView(source, R.id.pidConfirmTextGroup, "field 'mPIDConfirmTextGroup'");
    target.mPIDConfirmTextGroup = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pidConfirmText, "field 'mPIDConfirmText'");
    target.mPIDConfirmText = (EditText) view;
    view = finder.findRequiredView(source, R.id.save_pid, "field 'mSave'");
    target.mSave = (Button) view;
    view = finder.findRequiredView(source, R.id.trnTitle, "field 'mTrnTitle'");
    target.mTrnTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.trnHelper1, "field 'mTrnHelper1'");
    target.mTrnHelper1 = (TextView) view;
    view = finder.findRequiredView(source, R.id.trnHelper2, "field 'mTrnHelper2'");
    target.mTrnHelper2 = (TextView) view;
  }

  /**
   * Clears each field that inject assigns, one for one, so none keeps a reference into the old
   * view tree; a field added to inject needs a matching line here.
   */
  public static void reset(PIDFragment target) {
    target.mFirstNameLayout = null;
    target.mLastNameLayout = null;
    target.mPIDText = null;
    target.mPIDConfirmTextGroup = null;
    target.mPIDConfirmText = null;
    target.mSave = null;
    target.mTrnTitle = null;
    target.mTrnHelper1 = null;
    target.mTrnHelper2 = null;
  }
}
