/*
 * Abstract list adapter that keeps one mutable list of care team ids; addCareTeamIds clears and
 * refills it, and getCareTeamIds returns the list itself.
 */
package com.belvarel.common;

import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class FilteredCareTeamListAdapter extends BaseAdapter {
    private ArrayList<String> mCareTeamIds = new ArrayList<String>();

    public void addCareTeamIds(ArrayList<String> careTeamIds) {
        mCareTeamIds.clear();
        mCareTeamIds.addAll(careTeamIds);
    }

    public ArrayList<String> getCareTeamIds() {
        return mCareTeamIds;
    }
}
