/*
 * Shows the same menu items and behavior as HealthTrackerMenuAdapter but inflates each cell from
 * grid_menu_item instead of tracker_menu_item.
 */
package com.belvarel.adapters;

import android.content.Context;

import com.belvarel.medical.R;
import com.belvarel.medical.models.CustomAction;

import java.util.List;

public class GridMenuAdapter extends HealthTrackerMenuAdapter {

    public GridMenuAdapter(Context mContext, List<CustomAction> mHospitalMenuList) {
        super(mContext, mHospitalMenuList);
        // Set after super() because the parent constructor first assigns tracker_menu_item; this
        // value then serves as both layout and tag key.
        mTrackerMenuItem = R.layout.grid_menu_item;
    }
}
