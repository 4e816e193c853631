/*
 * Renders a list of CustomAction entries for a sectioned list. An entry with an intent, fragment
 * or menu strategy becomes an inflated title and subtext row, a null entry becomes an empty view,
 * and any other entry becomes a thin spacer. Positions 0 and 3 can also show a section header with
 * fixed text, and getHeaderView gives the sectioned list only a blank view.
 */
package com.belvarel.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvarel.common.ui.SectionedListAdapter;
import com.belvarel.medical.R;
import com.belvarel.medical.models.CustomAction;

import java.util.List;

public class ProvidersAdapter extends BaseAdapter implements SectionedListAdapter.SectionAdapter {
    private Context mContext;
    /**
     * The list is held by reference, so getCount follows any later changes the caller makes to it.
     */
    private List<CustomAction> mProvidersMenuList;

    public ProvidersAdapter(Context context, List<CustomAction> servicesMenuItemList) {
        mContext = context;
        mProvidersMenuList = servicesMenuItemList;
    }

    @Override
    public int getCount() {
        return mProvidersMenuList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the CustomAction; the action for a row is carried as
        // the row view's tag instead.
        return i;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new row, and the ViewHolder is only used
        // here to reach the three text views.
        View v = null;
        CustomAction customAction = mProvidersMenuList.get(position);

        if (null == customAction) {
            v = new View(mContext);
        } else if ((customAction.getIntent() != null) || (customAction.getFragment() != null) || (customAction.getMenuStrategy() != null)) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            v = inflater.inflate(R.layout.providers_list, null);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.title = (TextView) v.findViewById(R.id.title);
            viewHolder.subText = (TextView) v.findViewById(R.id.subtext);
            viewHolder.header = (TextView) v.findViewById(R.id.header);

            if (customAction.getTitle() != null) {
                viewHolder.title.setText(customAction.getTitle());
            }

            if (customAction.getSubText() != null) {
                viewHolder.subText.setText(customAction.getSubText());
            }

            // A header only appears when row 0 or 3 is itself an actionable item; a null or spacer
            // entry at those positions gets no header.
            if (position == 0 || position == 3) {
                viewHolder.header.setVisibility(View.VISIBLE);

                if (position == 0) {
                    viewHolder.header.setText("Provider Search");
                } else {
                    viewHolder.header.setText("Hospital Affiliated Providers");
                }
            } else {
                viewHolder.header.setVisibility(View.GONE);
            }
            v.setTag(customAction);
        } else {
            v = new View(mContext);
            // The spacer is a full-width blank view 12 pixels high.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 12);
            v.setLayoutParams(params);
        }

        return v;
    }

    @Override
    public View getHeaderView(View view, ViewGroup parent) {
        View v = new View(mContext);
        return v;
    }

    static class ViewHolder {
        TextView title;
        TextView subText;
        TextView header;
    }
}
