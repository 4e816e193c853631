/*
 * Binds the two views of a ColorPickerAdapter.ColorRect holder from a row view and clears them
 * again in reset; findRequiredView fails, naming the quoted field, when an id is missing from the
 * layout.
 */
package com.belvarel.medical.tracker.medication;

import android.view.View;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class ColorPickerAdapter$ColorRect$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ColorPickerAdapter.ColorRect target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.color_button, "field 'colorButton'");
    target.colorButton = view;
    view = finder.findRequiredView(source, R.id.color_rect_padding, "field 'colorRectPadding'");
    target.colorRectPadding = (android.widget.LinearLayout) view;
  }

  public static void reset(ColorPickerAdapter.ColorRect target) {
    target.colorButton = null;
    target.colorRectPadding = null;
  }
}
