/*
 * Binds the four views of the contact card layout to ContactCardFragment's fields, and reset
 * clears them again. The source must be the inflated card view. Each lookup is required, so a
 * missing id makes ButterKnife throw, naming the field in its message.
 */
package com.belvarel.medical.aco;

import android.view.View;

import butterknife.ButterKnife;

import com.belvarel.common.ExpandableHeightListView;
import com.belvarel.common.ui.widget.TextView;
import com.belvarel.medical.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A class for internal use and is subject to change at any moment.
 * <p>
 * Code-generated “view injector” utility class.
 */
public class ContactCardFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belvarel.medical.aco.ContactCardFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo, "field 'mPhotoView'");
    target.mPhotoView = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mNameView'");
    target.mNameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.phone_list, "field 'mPhoneList'");
    target.mPhoneList = (ExpandableHeightListView) view;
    view = finder.findRequiredView(source, R.id.email_list, "field 'mEmailList'");
    target.mEmailList = (ExpandableHeightListView) view;
  }

  /**
   * Nulls the fields so the fragment no longer holds views after its view is torn down.
   */
  public static void reset(com.belvarel.medical.aco.ContactCardFragment target) {
    target.mPhotoView = null;
    target.mNameView = null;
    target.mPhoneList = null;
    target.mEmailList = null;
  }
}
