/*
 * ButterKnife view binder for PhoneInfoActivity: inject looks up three views by id in source,
 * stores them in the target's fields and wires clicks on the number and the button to callService
 * and addCareTeamMember. reset sets those fields back to null. Each click listener is a
 * DebouncingOnClickListener, so a rapid second tap is dropped.
 */
package com.belvarel.medical.contactus;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvarel.common.ui.widget.Button;
import com.belvarel.common.ui.widget.TextView;
import com.belvarel.medical.R;

public class PhoneInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belvarel.medical.contactus.PhoneInfoActivity target, Object source) {
    View view;
    // The description text names the field and method in the error raised when a required id is
    // missing from source.
    view = finder.findRequiredView(source, R.id.service_name, "field 'mServiceName'");
    //noinspection ConstantConditions
    target.mServiceName = (TextView) view;
    view = finder.findRequiredView(source, R.id.service_number, "field 'mServiceNumber' and method 'callService'");
    //noinspection ConstantConditions
    target.mServiceNumber = (TextView) view;
    // The listener keeps a reference to target, so clicks reach the activity for as long as the
    // view holds the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.callService();
      }
    });
    view = finder.findRequiredView(source, R.id.add_careteam, "field 'mAddCareTeamButton' and method 'addCareTeamMember'");
    //noinspection ConstantConditions
    target.mAddCareTeamButton = (Button) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View p0
      ) {
        target.addCareTeamMember();
      }
    });
  }

  /**
   * Clears only the field references; the click listeners set by inject stay on the views.
   */
  public static void reset(PhoneInfoActivity target) {
    //noinspection ConstantConditions
    target.mServiceName = null;
    //noinspection ConstantConditions
    target.mServiceNumber = null;
    //noinspection ConstantConditions
    target.mAddCareTeamButton = null;
  }
}
