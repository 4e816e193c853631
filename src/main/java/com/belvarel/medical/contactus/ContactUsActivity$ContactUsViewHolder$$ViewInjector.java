/*
 * Binds ContactUsViewHolder's four views from a row: inject looks each one up by id in source
 * through the Finder and casts it to the field's type, and reset clears the fields back to null.
 */
package com.belvarel.medical.contactus;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvarel.common.ui.widget.Button;
import com.belvarel.medical.R;

/**
 * A class file for Butter Knife to find the views and inject them into the static inner class ViewHolder
 */
public class ContactUsActivity$ContactUsViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ContactUsActivity.ContactUsViewHolder target, Object source) {
    View view;
    // findRequiredView fails when the id is absent and names the field in the message, so a row
    // layout must contain all four ids.
    view = finder.findRequiredView(source, R.id.officeText, "field 'officeText'");
    target.officeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.addressText, "field 'addressText'");
    target.addressText = (TextView) view;
    view = finder.findRequiredView(source, R.id.phoneText, "field 'phoneText'");
    target.phoneText = (TextView) view;
    view = finder.findRequiredView(source, R.id.add_contact, "field 'contactButton'");
    target.contactButton = (Button) view;
  }

  public static void reset(ContactUsActivity.ContactUsViewHolder target) {
    target.officeText = null;
    target.addressText = null;
    target.phoneText = null;
    target.contactButton = null;
  }
}
