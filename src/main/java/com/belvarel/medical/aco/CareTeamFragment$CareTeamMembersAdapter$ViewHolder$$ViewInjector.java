/*
 * Fills a care-team row's ViewHolder with its name, title, specialities and photo views, and nulls
 * them again on reset. Each lookup is required, so a row layout lacking any of these ids fails at
 * inject time.
 */
package com.belvarel.medical.aco;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvarel.medical.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A class calling methods in the target class that are bound to
 * views based on ID annotations.
 */
public class CareTeamFragment$CareTeamMembersAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, CareTeamFragment.CareTeamMembersAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.specialities, "field 'specialities'");
    target.specialities = (TextView) view;
    view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
    // The photo is cast to a Fresco drawee view, which the adapter loads by URI or sets from a
    // drawable.
    target.photo = (SimpleDraweeView) view;
  }

  public static void reset(CareTeamFragment.CareTeamMembersAdapter.ViewHolder target) {
    target.name = null;
    target.title = null;
    target.specialities = null;
    target.photo = null;
  }
}
