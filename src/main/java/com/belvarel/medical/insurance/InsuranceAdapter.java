/*
 * Turns a list of InsuranceBean into rows of the given layout, showing each patient's name and
 * insurance carrier. getView reuses recycled rows through a ViewHolder stored as the row's tag, so
 * findViewById runs only when a row is first inflated. The list reference passed in is kept as is,
 * so getCount and getItem reflect that same list.
 */
package com.belvarel.medical.insurance;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.bean.InsuranceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <code>InsuranceAdapter</code> is the adapter to load the Insurance Details in the 
 * List View
 *
 */
class InsuranceAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private int rowResID;
	private List<InsuranceBean> list;
	private ViewHolder holder;

	public InsuranceAdapter (Context mContext, int rowResID, ArrayList<InsuranceBean> list)
	{
		mInflater = LayoutInflater.from(mContext);

		this.rowResID = rowResID;
		this.list = (List<InsuranceBean>) list;

	}

	@Override		
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions; callers take the record id from the bean returned by getItem.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final InsuranceBean bean = list.get(position);


		// A null convertView means no recycled row is available, so one is inflated from rowResID
		// and its two TextViews are looked up once.
		if (convertView == null) 
		{

			convertView = mInflater.inflate(rowResID, null);

			holder = new ViewHolder();

			holder.patientText = (TextView) convertView.findViewById(R.id.patientText);
			holder.insuranceCarrierText = (TextView) convertView.findViewById(R.id.insuranceCarrierText);

			// Storing the holder as the tag lets the else branch get a recycled row's TextViews
			// back without searching the view tree.
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		bean.getUserPhoto();


		holder.patientText.setText(bean.getName());
		holder.insuranceCarrierText.setText(bean.getInsuranceCarrier());

		return convertView;

	}

	private static class ViewHolder {

		private TextView patientText; 
		private TextView insuranceCarrierText; 
	}


}
