/*
 * Looks up the five views of the health event screen by id in the given source and stores each
 * one, cast to the field's type, in the matching field of HealthEventActivity; reset clears the
 * same fields.
 */
package com.belvarel.medical.tracker.health_journal;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belvarel.common.ui.widget.TextView;
import com.belvarel.medical.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class HealthEventActivity$$ViewInjector {
  /**
   * The source must already hold the inflated layout, because findRequiredView fails when an id is
   * missing and names the quoted field in its message.
   */
  public static void inject(ButterKnife.Finder finder, final HealthEventActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'mDateView'");
    target.mDateView = (TextView) view;
    view = finder.findRequiredView(source, R.id.name, "field 'mNameView'");
    target.mNameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.notes, "field 'mNotesView'");
    target.mNotesView = (TextView) view;
    view = finder.findRequiredView(source, R.id.icon, "field 'mIconView'");
    target.mIconView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.photo, "field 'mPhotoView'");
    target.mPhotoView = (SimpleDraweeView) view;
  }

  /**
   * Sets every bound view field back to null and leaves the activity's data fields untouched.
   */
  public static void reset(HealthEventActivity target) {
    target.mDateView = null;
    target.mNameView = null;
    target.mNotesView = null;
    target.mIconView = null;
    target.mPhotoView = null;
  }
}
