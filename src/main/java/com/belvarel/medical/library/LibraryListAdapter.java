/*
 * Shows a list of MedicalBean titles, one row per bean, using the layout resource given to the
 * constructor and reusing row views through a tag-held ViewHolder. As a section adapter, it
 * supplies either a header view set from outside or a header showing the first letter of the first
 * bean's title.
 */
package com.belvarel.medical.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.belvarel.common.ui.SectionedListAdapter;
import com.belvarel.medical.R;
import com.belvarel.medical.bean.MedicalBean;

import java.util.ArrayList;

public class LibraryListAdapter extends BaseAdapter 
                                implements SectionedListAdapter.SectionAdapter, ListAdapter {
    
    /**
     * A header given through setHeader; when set, it replaces the generated first-letter header.
     */
    private View headerView;
    private int mResourceId;
    /**
     * Shared between getView calls and reassigned on each call.
     */
    private ViewHolder holder;

    private static class ViewHolder {
        private TextView title1;
    }

    private final LayoutInflater mLayoutInflater;
    private ArrayList<MedicalBean> mList;

    public LibraryListAdapter(Context context, int resource,
                            ArrayList<MedicalBean> objects) {
        mResourceId = resource;
        mLayoutInflater = LayoutInflater.from(context);
        mList = objects;
    }

    @Override
    public View getHeaderView(View convertView, ViewGroup parent) {
        // A header supplied through setHeader always wins. Otherwise an empty list gets no header.
        if (headerView != null) {
            return headerView;
        }
        
        if (getCount() < 1) return null;

        TextView tv = (TextView) mLayoutInflater.inflate(R.layout.list_section_header, parent, false);
        String headerText = mList.get(0).getTitle();
        if (tv != null && headerText != null) {
            // Only the first character is shown; for a first title "Asthma" the header reads "A".
            tv.setText(headerText.substring(0, 1));
            return tv;
        }
        return null;
    }

    public void setHeader(View header) {
        headerView = header;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MedicalBean item = mList.get(position);
        if (convertView == null) {
            // A new row is inflated without a parent and its holder is stored as the tag. Recycled
            // rows reuse their holder from the tag.
            convertView = mLayoutInflater.inflate(mResourceId, null);
            holder = new ViewHolder();
            if (convertView != null) {
                holder.title1 = (TextView) convertView.findViewById(R.id.title1);
                convertView.setTag(holder);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.title1.setText(item.getTitle());
        return convertView;
    }
}
