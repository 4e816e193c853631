/*
 * Binds views in the inflated MedAppearanceActivity layout to the activity's fields and wires two
 * click handlers. inject looks up each id in source with findRequiredView and casts it to the
 * field's type. For the save and close views it also attaches debounced listeners that call
 * saveButtonClick and close on the target. reset nulls the stored view fields so the activity no
 * longer holds them. The close view is never stored, so reset has nothing to clear for it.
 */
package com.belvarel.medical.tracker.medication;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvarel.medical.R;

/**
 * Adapter to inject views into MedAppearanceActivity
 *
 */
public class MedAppearanceActivity$$ViewInjector {

    public static void inject(final ButterKnife.Finder finder, final MedAppearanceActivity target, Object source) {
        View view;
        // The description string names the bound field and is what findRequiredView reports if the
        // id is absent from the layout.
        view = finder.findRequiredView(source, R.id.color_grid, "field 'colorGrid'");
        target.colorGrid = (GridView) view;
        view = finder.findRequiredView(source, R.id.pill_image_center, "field 'pillImageCenter'");
        target.pillImageCenter = (ImageView) view;
        view = finder.findRequiredView(source, R.id.pill_image_left, "field 'pillImageLeft'");
        target.pillImageLeft = (ImageView) view;
        view = finder.findRequiredView(source, R.id.pill_image_right, "field 'pillImageRight'");
        target.pillImageRight = (ImageView) view;
        view = finder.findRequiredView(source, R.id.pill_background_layout, "field 'layout'");
        target.layout = (RelativeLayout) view;
        view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
        target.titleView = (TextView) view;
        view = finder.findRequiredView(source, R.id.save_button, "field 'saveButton' and method 'saveButtonClick'");
        target.saveButton = (Button) view;
        // DebouncingOnClickListener drops clicks that arrive right after a previous one, so a fast
        // double tap calls saveButtonClick once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.saveButtonClick();
                    }
                }
        );
        // Only a listener is attached here, because close is bound as a method and has no matching
        // field.
        view = finder.findRequiredView(source, R.id.close, "method 'close'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.close();
                    }
                }
        );
    }

    public static void reset(MedAppearanceActivity target) {
        target.colorGrid = null;
        target.pillImageCenter = null;
        target.pillImageLeft = null;
        target.pillImageRight = null;
        target.layout = null;
        target.titleView = null;
        target.saveButton = null;
    }
}
