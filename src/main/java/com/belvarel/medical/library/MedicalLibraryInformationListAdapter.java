/*
 * Shows one row per MedicalBean in the caller's list, putting the bean's section title into the
 * row's title view. The list is kept by reference, so its size and order are used directly.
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

/**
 * Lists the section titles of a library article; a tap opens the section.
 */
class MedicalLibraryInformationListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The caller supplies this row layout, and it must contain a TextView with id title1, because
     * getView looks that view up on every bind.
     */
    private int rowResID;
    private List<MedicalBean> medicalBeanlist;

    public MedicalLibraryInformationListAdapter(Context mContext, int rowResID, List<MedicalBean> medicalBeanlist) {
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
        return position;
    }

    /**
     * Reuses the recycled row when there is one; otherwise it inflates the row layout without
     * attaching it, using the parent only for layout parameters.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(rowResID, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.title1);
        title.setText(medicalBeanlist.get(position).getSectionTitle());
        return convertView;
    }
}
