/*
 * Adapts a list of Tracker entries into tracker_history_item rows. The list is kept by reference,
 * so later changes to it appear after the list view is told the data changed. Each getView call
 * inflates a new row, hands the user profile to the entry, and fills in the date, data, tags and
 * source texts.
 */
package com.belvarel.medical.tracker.sleep;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.models.Tracker;
import com.belvarel.medical.models.UserProfile;

import java.util.ArrayList;

public class SleepHistoryAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private ArrayList<Tracker> mTrackerData;
    private UserProfile mUserProfile;

    public SleepHistoryAdapter(Context context, ArrayList<Tracker> trackerData, UserProfile userProfile) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mTrackerData = trackerData;
        mUserProfile = userProfile;
    }

    @Override
    public int getCount() {
        return mTrackerData.size();
    }

    @Override
    public Object getItem(int position) {
        return mTrackerData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an entry's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = mLayoutInflater.inflate(R.layout.tracker_history_item, parent, false);
        Tracker currTracked = mTrackerData.get(position);
        TextView dateText = (TextView) rowView.findViewById(R.id.date_text);
        dateText.setText(String.valueOf(currTracked.getDate()));

        // The profile is set on the shared Tracker object before getDataAsString is called. This
        // alters the caller's list entry, not a copy.
        currTracked.setUserProfile(mUserProfile);

        TextView timeText = (TextView) rowView.findViewById(R.id.item_text);
        timeText.setText(currTracked.getDataAsString());

        TextView tagsText = (TextView) rowView.findViewById(R.id.tags_text);
        tagsText.setText(String.valueOf(currTracked.getTagsAsString()));

        TextView sourceText = (TextView) rowView.findViewById(R.id.source_text);
        // Entries where isFromAxial is false show their source, while the others hide the field.
        // Because every row is freshly inflated, a hidden field never carries over to another
        // entry.
        if(!currTracked.isFromAxial()){
            sourceText.setText(String.valueOf(currTracked.getSource()));
        }  else {
            sourceText.setVisibility(View.GONE);
        }
        return rowView;
    }
}
