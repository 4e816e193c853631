/*
 * Binds the eleven view fields of a snapshot row's ViewHolder to views found by resource ID under
 * a row view, and nulls them again on reset. The ViewHolder constructor in HealthSnapshotFragment
 * calls ButterKnife.inject on each freshly inflated health_snapshot_item row, so that layout must
 * contain all eleven IDs or the required lookup fails.
 */
package com.belvarel.medical.tracker.snapshot;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belvarel.medical.R;

public class HealthSnapshotFragment$SnapshotAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, HealthSnapshotFragment.SnapshotAdapter.ViewHolder target, Object source)
    {
        View itemView = finder.findRequiredView(source, R.id.item, "field 'snapshotItem'");
        target.snapshotItem = ((LinearLayout)itemView);
        View iconView = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = ((ImageView)iconView);
        View titleView = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = ((TextView)titleView);
        View dataView = finder.findRequiredView(source, R.id.data, "field 'data'");
        target.data = ((TextView)dataView);
        View headView = finder.findRequiredView(source, R.id.head, "field 'headLayout'");
        target.headLayout = ((FrameLayout)headView);
        // bottomBar is kept as a plain View, so no cast is made and any view type with this ID is
        // accepted.
        View bottomBarView = finder.findRequiredView(source, R.id.bottom_bar, "field 'bottomBar'");
        target.bottomBar = bottomBarView;
        // The four head-region images are looked up for every row, even rows that never show a
        // headache, because getView inflates the same row layout for every tracker type.
        View backHeadView = finder.findRequiredView(source, R.id.headache_backhead, "field 'backHead'");
        target.backHead = ((ImageView)backHeadView);
        View foreHeadView = finder.findRequiredView(source, R.id.headache_forehead, "field 'foreHead'");
        target.foreHead = ((ImageView)foreHeadView);
        View neckView = finder.findRequiredView(source, R.id.headache_neck, "field 'neck'");
        target.neck = ((ImageView)neckView);
        View faceView = finder.findRequiredView(source, R.id.headache_face, "field 'face'");
        target.face = ((ImageView)faceView);
        View dosageView = finder.findRequiredView(source, R.id.dosage_amount_container, "field 'dosageContainer'");
        target.dosageContainer = ((RelativeLayout)dosageView);
    }

    /**
     * After this, every bound field is null until inject runs again, so the holder no longer keeps
     * the row's views.
     */
    public static void reset(HealthSnapshotFragment.SnapshotAdapter.ViewHolder target)
    {
        target.snapshotItem = null;
        target.icon = null;
        target.title = null;
        target.data = null;
        target.headLayout = null;
        target.bottomBar = null;
        target.backHead = null;
        target.foreHead = null;
        target.neck = null;
        target.face = null;
        target.dosageContainer = null;
    }
}
