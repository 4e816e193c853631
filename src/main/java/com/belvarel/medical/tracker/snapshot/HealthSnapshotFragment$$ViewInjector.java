/*
 * Binds the four view fields of HealthSnapshotFragment to views found by resource ID under a
 * source, and nulls them again on reset. inject must run after the layout exists, since every
 * lookup is required; reset drops the references so the fragment no longer holds those views.
 */
package com.belvarel.medical.tracker.snapshot;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.belvarel.common.ExpandableHeightListView;
import com.belvarel.common.ui.widget.Button;
import com.belvarel.medical.R;

public class HealthSnapshotFragment$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, HealthSnapshotFragment target, Object source)
    {
        // A required lookup throws if the layout lacks the ID, and the quoted text names the field
        // in that error.
        View listView = finder.findRequiredView(source, android.R.id.list, "field 'mSnapshotList'");
        target.mSnapshotList = ((ExpandableHeightListView)listView);
        View containerView = finder.findRequiredView(source, R.id.snapshot_wrapper, "field 'mSnapshotContainer'");
        target.mSnapshotContainer = ((LinearLayout)containerView);
        View buttonView = finder.findRequiredView(source, R.id.setup_health, "field 'mSetupHealthButton'");
        target.mSetupHealthButton = ((Button)buttonView);
        View progressView = finder.findRequiredView(source, R.id.snapshot_progress, "field 'progressBar'");
        target.progressBar = ((ProgressBar)progressView);
    }

    public static void reset(HealthSnapshotFragment target)
    {
        target.mSnapshotList = null;
        target.mSnapshotContainer = null;
        target.mSetupHealthButton = null;
        target.progressBar = null;
    }
}
