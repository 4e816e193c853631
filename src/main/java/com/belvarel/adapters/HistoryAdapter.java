/*
 * Turns a list of Tracker entries into list rows, reusing recycled row views where the list offers
 * them. Before any text is read from an entry, the adapter's user profile is attached to it. The
 * health-event flag, changed through setHealthEventHistory, puts the entry's type name in front of
 * its value and shows its type icon; when the flag is off the icon is hidden. The list is kept by
 * reference, so whoever changes it must call notifyDataSetChanged.
 */
package com.belvarel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.models.Tracker;
import com.belvarel.medical.models.UserProfile;

import java.util.ArrayList;

/**
 * Rows of tracker entries: date, value, tags and, for entries from other sources, the source. The
 * health-event history also shows each entry's type icon and name.
 */
public class HistoryAdapter extends BaseAdapter {

    private final LayoutInflater mLayoutInflater;
    private final ArrayList<Tracker> mEntries;
    private final UserProfile mUserProfile;
    /**
     * Starts false, which gives plain history rows until setHealthEventHistory turns it on.
     */
    private boolean mHealthEventHistory;

    public HistoryAdapter(Context context, ArrayList<Tracker> entries, UserProfile userProfile) {
        mLayoutInflater = LayoutInflater.from(context);
        mEntries = entries;
        mUserProfile = userProfile;
    }

    public void setHealthEventHistory(boolean healthEventHistory) {
        mHealthEventHistory = healthEventHistory;
        // Redraws the visible rows so icons and type prefixes appear or disappear at once.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return mEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when entries are removed or reinserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.tracker_history_item, parent, false);
        }
        Tracker entry = mEntries.get(position);
        // Set before any getter below is read, and set again on every bind.
        entry.setUserProfile(mUserProfile);
        ((TextView) convertView.findViewById(R.id.date_text)).setText(entry.getDateAsString());
        String data = entry.getDataAsString();
        // An empty type name leaves the value without a prefix; type "Fever" with value "38.5"
        // shows "Fever: 38.5".
        if (mHealthEventHistory && entry.getTypeName().length() > 0) {
            data = entry.getTypeName() + ": " + data;
        }
        ((TextView) convertView.findViewById(R.id.item_text)).setText(data);
        ((TextView) convertView.findViewById(R.id.tags_text)).setText(entry.getTagsAsString());
        TextView source = (TextView) convertView.findViewById(R.id.source_text);
        // The source shows only when the entry has one and isFromAxial is false. Otherwise the
        // text is cleared and the view is set GONE, so a recycled row never keeps an earlier
        // entry's source.
        boolean external = entry.getSource() != null && !entry.isFromAxial();
        source.setText(external ? entry.getSource() : "");
        source.setVisibility(external ? View.VISIBLE : View.GONE);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        // Visibility is set on every bind because row views are reused between entries.
        icon.setVisibility(mHealthEventHistory ? View.VISIBLE : View.GONE);
        if (mHealthEventHistory) {
            icon.setImageResource(entry.getOnTypeIconResource());
        }
        return convertView;
    }
}
