/*
 * Binds a list of MedicalBean to rows inflated from a given layout, filling one text view with the
 * bean's fname and another with its description. Recycled rows keep their two text views in a
 * ViewHolder stored as the view tag, so lookups happen once per row view. The adapter holds the
 * list reference it was given, so count and items follow that list.
 */
package com.belvarel.medical.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.bean.MedicalBean;

import java.util.List;

class MedicalLibraryMenuListAdapter extends BaseAdapter {

    /**
     * Reassigned on every getView call; it only carries the holder of the row being bound at that
     * moment.
     */
    private ViewHolder holder;
    private LayoutInflater mInflater;
    private int rowResID;
    private List<MedicalBean> medicalBeanlist;

    public MedicalLibraryMenuListAdapter(Context mContext, int rowResID, List<MedicalBean> medicalBeanlist) {
        mInflater = LayoutInflater.from(mContext);
        this.rowResID = rowResID;
        this.medicalBeanlist = medicalBeanlist;
    }

    @Override
    public int getCount() {
        return medicalBeanlist.size();
    }

    @Override
    public Object getItem(int position) {
        return medicalBeanlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are stable only while the list is unchanged.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        MedicalBean libraryMenuBean = medicalBeanlist.get(position);
        if (convertView == null) {
            // Inflated without a parent; the list view attaches the row itself.
            convertView = mInflater.inflate(rowResID, null);
            holder = new ViewHolder();
            holder.titles = (TextView) convertView.findViewById(R.id.library_titles);
            holder.desc = (TextView) convertView.findViewById(R.id.library_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titles.setText(libraryMenuBean.getFname());
        holder.desc.setText(libraryMenuBean.getDescription());
        return convertView;
    }

    /**
     * Caches the two TextViews of a row view so findViewById is not repeated when the view is
     * recycled.
     */
    private static class ViewHolder {
        private TextView titles;
        private TextView desc;
    }
}
