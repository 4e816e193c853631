/*
 * Binds LoginActivity's email field and routes clicks on connect_button, dont_have_account and
 * skip to the single onClick, which tells them apart by view ID. DebouncingOnClickListener drops
 * rapid repeat clicks, so a double tap on connect does not send two requests. reset clears only
 * mEmail; the listeners stay attached to the views.
 */
package com.belvarel.medical.home;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvarel.medical.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActivity target, Object source) {
    View view;
    // Each required lookup fails with the quoted field or method description when its ID is
    // missing from source.
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = (EditText) view;
    view = finder.findRequiredView(source, R.id.connect_button, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Passes the clicked view through, so onClick can switch on its ID.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dont_have_account, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.skip, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the field is cleared; the click listeners set in inject are left in place.
   */
  public static void reset(LoginActivity target) {
    target.mEmail = null;
  }
}
