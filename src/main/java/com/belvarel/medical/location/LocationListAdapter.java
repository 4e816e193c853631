/*
 * Binds each BranchLocation of the current list to a row of the caller's layout. That layout must
 * contain name, specialty, street_address, distance and careteam_star views. resetListings swaps
 * in a whole new list and refreshes. The star is checked against the superclass's getCareTeamIds()
 * on every bind.
 */
package com.belvarel.medical.location;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.common.FilteredCareTeamListAdapter;
import com.belvarel.medical.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of branch locations: name, specialty, street address and the distance in miles, plus a
 * star for branches on the care team. The distance comes from the branch's own distance (set from
 * a searched address) or else from the user's last known location; with neither it is blank.
 */
public class LocationListAdapter extends FilteredCareTeamListAdapter {
    /**
     * The number of metres in one international mile; dividing metres by it gives miles.
     */
    private static final double METERS_PER_MILE = 1609.344;

    private final LayoutInflater mInflater;
    private final int mRowResId;
    private final Location mUserLocation;
    private ArrayList<BranchLocation> mLocations;

    public LocationListAdapter(Context context, int rowResId, ArrayList<BranchLocation> locations, Location userLocation) {
        mInflater = LayoutInflater.from(context);
        mRowResId = rowResId;
        // A null list becomes an empty one, so getCount returns 0 before any results arrive.
        mLocations = locations != null ? locations : new ArrayList<BranchLocation>();
        mUserLocation = userLocation;
    }

    public void resetListings(ArrayList<BranchLocation> locations) {
        // The caller's list is kept by reference rather than copied.
        mLocations = locations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLocations.size();
    }

    @Override
    public BranchLocation getItem(int position) {
        return mLocations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(mRowResId, parent, false);
        }
        final BranchLocation branch = getItem(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(branch.name);
        ((TextView) convertView.findViewById(R.id.specialty)).setText(branch.specialty);
        ((TextView) convertView.findViewById(R.id.street_address)).setText(branch.address + " " + branch.city + ", " + branch.state);

        // A distance of zero or less counts as not set. Location.distanceBetween then writes the
        // great-circle distance in metres into result[0].
        double meters = branch.getDistance();
        if (meters <= 0 && mUserLocation != null) {
            final float[] result = new float[1];
            Location.distanceBetween(mUserLocation.getLatitude(), mUserLocation.getLongitude(), branch.latitude, branch.longitude, result);
            meters = result[0];
        }
        ((TextView) convertView.findViewById(R.id.distance)).setText(meters > 0 ? String.format(Locale.US, "%.1f mi", meters / METERS_PER_MILE) : "");

        final ImageView star = (ImageView) convertView.findViewById(R.id.careteam_star);
        // The star is set to GONE rather than left unchanged, so a recycled row cannot keep a star
        // from another branch.
        star.setVisibility(branch.isMemberOf(getCareTeamIds()) ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
