/*
 * Binds CareTeamFragment's four add buttons and its member list to their layout views and routes
 * their clicks to the fragment's handlers. inject must run after the layout is inflated, and reset
 * clears the same five fields when the view goes away.
 */
package com.belvarel.medical.aco;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvarel.common.ui.widget.Button;
import com.belvarel.medical.R;

import de.timroes.android.listview.EnhancedListView;

/**
 * A class calling methods in the target class that are bound to
 * views based on ID annotations.
 */
public class CareTeamFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CareTeamFragment target, Object source) {
    View view;
    // findRequiredView fails if the id is absent and names the field and method in its error; the
    // cast assumes the layout uses the matching widget class.
    view = finder.findRequiredView(source, R.id.add_phys, "field 'mAddPhysician' and method 'openPhysList'");
    target.mAddPhysician = (Button) view;
    // The debouncing listener drops clicks that arrive before its posted re-enable runs, so a
    // quick double tap starts one screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openPhysList();
        }
      });
    view = finder.findRequiredView(source, R.id.add_service, "field 'mAddService' and method 'openServiceList'");
    target.mAddService = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openServiceList();
        }
      });
    view = finder.findRequiredView(source, R.id.add_loc, "field 'mAddLocation' and method 'openLocations'");
    target.mAddLocation = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openLocations();
        }
      });
    view = finder.findRequiredView(source, R.id.add_contact, "field 'mAddContact' and method 'openContactsClick'");
    target.mAddContact = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.openContactsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.careteam_list, "field 'mCareTeamListView' and method 'openCareTeamMemberCard'");
    target.mCareTeamListView = (EnhancedListView) view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // The raw list position is passed, header row included; the fragment subtracts one to
          // reach a member.
          target.openCareTeamMemberCard(p2);
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the detached views.
   */
  public static void reset(CareTeamFragment target) {
    target.mAddPhysician = null;
    target.mAddService = null;
    target.mAddLocation = null;
    target.mAddContact = null;
    target.mCareTeamListView = null;
  }
}
