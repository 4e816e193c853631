/*
 * Backs a list of CustomAction menu entries. Each entry gets one recycled row with a title and a
 * subtext line that collapses when it is empty. Each row view carries its action as its tag, so
 * click handlers can read the action from the view itself.
 */
package com.belvarel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.models.CustomAction;

import java.util.List;

/**
 * Plain list of menu actions (the hospital services list): title and optional subtext; the row's
 * tag is its CustomAction.
 */
public class HomeMenuAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CustomAction> mActions;

    public HomeMenuAdapter(Context context, List<CustomAction> actions) {
        mContext = context;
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
        // The position is the id, so ids are only as stable as the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_menu_item, parent, false);
        }
        CustomAction item = mActions.get(position);
        ((TextView) convertView.findViewById(R.id.item_title)).setText(item.getTitle());
        TextView sub = (TextView) convertView.findViewById(R.id.item_subtext);
        sub.setText(item.getSubText());
        // Null and empty subtext both collapse the line with GONE, leaving the title alone in the
        // row. Visibility is set on every bind because rows are reused.
        sub.setVisibility(item.getSubText() != null && item.getSubText().length() > 0 ? View.VISIBLE : View.GONE);
        // The tag is set again on each bind, so a recycled view always points at the action it now
        // shows.
        convertView.setTag(item);
        return convertView;
    }
}
