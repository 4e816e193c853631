/*
 * Binds the contact list view to ContactsFragment and routes its item clicks. inject requires the
 * contact_list id in the source. It sets a listener that passes the four click arguments unchanged
 * to addOrRemoveContactFromCareTeam.
 */
package com.belvarel.medical.aco;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

/**
 * A class for internal use and is subject to change at any moment.
 * <p>
 * Code-generated “view injector” utility class.
 */
public class ContactsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belvarel.medical.aco.ContactsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contact_list, "field 'mContactsList' and method 'addOrRemoveContactFromCareTeam'");
    target.mContactsList = (ListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          target.addOrRemoveContactFromCareTeam(p0, p1, p2, p3);
        }
      });
  }

  /**
   * Only the field is cleared; the click listener stays set on the list view.
   */
  public static void reset(com.belvarel.medical.aco.ContactsFragment target) {
    target.mContactsList = null;
  }
}
