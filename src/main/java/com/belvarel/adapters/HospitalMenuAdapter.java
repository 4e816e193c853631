/*
 * Backs a list of CustomAction entries with recycled rows, each showing an icon and a title and
 * tagged with its action. The drawable shown is fetched with the activity as context, while the
 * no-argument getDrawable decides whether the icon is visible.
 */
package com.belvarel.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.models.CustomAction;

import java.util.List;

/**
 * The side drawer: one row per menu action (the personalize header first when present), with its
 * icon and title. The row's tag is its CustomAction, which the drawer's click handler reads.
 */
public class HospitalMenuAdapter extends BaseAdapter {
    private final Activity mActivity;
    private final List<CustomAction> mActions;

    public HospitalMenuAdapter(Activity activity, List<CustomAction> actions) {
        mActivity = activity;
        mActions = actions;
    }

    @Override
    public int getCount() {
        return mActions.size();
    }

    @Override
    public Object getItem(int position) {
        return mActions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change whenever the action list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.drawer_list_item, parent, false);
        }
        CustomAction item = mActions.get(position);
        ((TextView) convertView.findViewById(R.id.item_title)).setText(item.getTitle());
        ImageView icon = (ImageView) convertView.findViewById(R.id.item_icon);
        icon.setImageDrawable(item.getDrawable(mActivity));
        // Visibility follows getDrawable() rather than the drawable just set. INVISIBLE keeps the
        // icon's space, so titles stay aligned between rows with and without icons.
        icon.setVisibility(item.getDrawable() != null ? View.VISIBLE : View.INVISIBLE);
        // The tag is set again on every bind, so a reused row never reports the action it showed
        // before.
        convertView.setTag(item);
        return convertView;
    }
}
