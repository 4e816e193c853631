/*
 * Binds the views of the medication card layout into MedCardFragment's fields and attaches the add
 * button's click handler. inject resolves each id in source (the fragment's root view) and casts
 * it to the field's type. For the add button it also installs a debounced listener that calls
 * medAddClicked. reset sets every bound field back to null so the fragment no longer holds the
 * views.
 */
package com.belvarel.medical.tracker.medication;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belvarel.common.ui.widget.Button;
import com.belvarel.common.ui.widget.TextView;
import com.belvarel.medical.R;

/**
 * Adapter to inject views into MedCardFragment
 *
 */
public class MedCardFragment$$ViewInjector {

    public static void inject(final ButterKnife.Finder finder, final MedCardFragment target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = (ListView) view;
        // The add button is both stored and wired, so the description names the field and the
        // method; findRequiredView reports this text if the id is missing.
        view = finder.findRequiredView(source, R.id.add_new_med_button, "field 'addNewMedButton' and method 'medAddClicked'");
        target.addNewMedButton = (Button) view;
        // Taps in quick succession are dropped, so a burst of taps calls medAddClicked once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.medAddClicked();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.empty, "field 'empty'");
        target.empty = (ImageView) view;
        view = finder.findRequiredView(source, R.id.empty_text, "field 'descriptionText'");
        target.descriptionText = (TextView) view;
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        target.progressBar = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.main_layout, "field 'layout'");
        target.layout = (LinearLayout) view;
    }

    public static void reset(MedCardFragment target) {
        target.listView = null;
        target.addNewMedButton = null;
        target.empty = null;
        target.descriptionText = null;
        target.progressBar = null;
        target.layout = null;
    }
}
