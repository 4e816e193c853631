/*
 * Binds the photo, star and name views of one contact row into the ContactsAdapter row holder, and
 * reset clears them. The source is the inflated row passed to the holder's constructor. Each
 * lookup is required, so a row layout that lacks one of the three ids makes ButterKnife throw,
 * naming the field.
 */
package com.belvarel.medical.aco;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvarel.medical.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A class for internal use and is subject to change at any moment.
 * <p>
 * Code-generated “view injector” utility class.
 */
public class ContactsFragment$ContactsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belvarel.medical.aco.ContactsFragment.ContactsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.photo, "field 'photo'");
    target.photo = (SimpleDraweeView) view;
    view = finder.findRequiredView(source, R.id.careteam_star, "field 'star'");
    target.star = (ImageView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
  }

  public static void reset(com.belvarel.medical.aco.ContactsFragment.ContactsAdapter.ViewHolder target) {
    target.photo = null;
    target.star = null;
    target.name = null;
  }
}
