/*
 * Shows one row per Building with its name field, built from simple_list_item_1.
 */
package com.belvarel.medical.floorplan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvarel.medical.models.Building;

import java.util.ArrayList;

/**
 * One row per building, showing its name. It reads the list it was given, so the caller adds to
 * that list and calls notifyDataSetChanged.
 */
public class BuildingListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    /**
     * The caller's own list object, not a copy, so count and rows follow its changes.
     */
    private final ArrayList<Building> mBuildings;

    public BuildingListAdapter(Context context, ArrayList<Building> buildings) {
        mInflater = LayoutInflater.from(context);
        mBuildings = buildings;
    }

    @Override
    public int getCount() {
        return mBuildings.size();
    }

    @Override
    public Building getItem(int position) {
        return mBuildings.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused; only a missing one is inflated.
        if (convertView == null) {
            convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).name);
        return convertView;
    }
}
