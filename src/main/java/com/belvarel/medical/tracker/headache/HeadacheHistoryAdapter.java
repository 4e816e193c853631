/*
 * Binds each entry of the given list into a tracker_history_item row, treating it as a Headache.
 * Each row gets the date, pain with the stress text, a location line built from the regions and
 * duration range, and the tags. The list is kept by reference, so getCount and getView always read
 * its current contents.
 */
package com.belvarel.medical.tracker.headache;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.models.Headache;
import com.belvarel.medical.models.Tracker;

import java.util.ArrayList;

/**
 * Rows of the headache history, over the list owned by HeadacheHistoryActivity: date, pain and
 * stress, where it hurt and for how long, and tags.
 */
public class HeadacheHistoryAdapter extends BaseAdapter {

    /**
     * Kept for Headache.getStringValueOfStress, which needs a Context to turn the stress value
     * into text.
     */
    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Every element must be a Headache; getView casts it, and any other Tracker type throws
     * ClassCastException.
     */
    private final ArrayList<Tracker> mHeadaches;

    public HeadacheHistoryAdapter(Context context, ArrayList<Tracker> headaches) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mHeadaches = headaches;
    }

    @Override
    public int getCount() {
        return mHeadaches.size();
    }

    @Override
    public Object getItem(int position) {
        return mHeadaches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.tracker_history_item, parent, false);
        }
        Headache headache = (Headache) mHeadaches.get(position);
        ((TextView) convertView.findViewById(R.id.date_text)).setText(headache.getDateAsString());
        ((TextView) convertView.findViewById(R.id.item_text)).setText(headache.getDataAsString()
                + ", " + Headache.getStringValueOfStress(mContext, headache.getStress()));
        // Regions are joined with ", ", and " - " is added before the duration only when regions
        // came first. For example, [Forehead, Temples] with "1-2 hours" gives "Forehead, Temples -
        // 1-2 hours"; a duration alone gives "1-2 hours"; neither gives an empty line.
        StringBuilder where = new StringBuilder();
        if (headache.getRegions() != null) {
            where.append(android.text.TextUtils.join(", ", headache.getRegions()));
        }
        if (headache.getDurationRange() != null) {
            where.append(where.length() > 0 ? " - " : "").append(headache.getDurationRange());
        }
        ((TextView) convertView.findViewById(R.id.source_text)).setText(where.toString());
        ((TextView) convertView.findViewById(R.id.tags_text)).setText(headache.getTagsAsString());
        // Headache rows never show the layout's icon.
        convertView.findViewById(R.id.icon).setVisibility(View.GONE);
        return convertView;
    }
}
