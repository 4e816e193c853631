/*
 * List adapter for one section of the directory. Each row shows an entry's service name and phone,
 * plus a star when the entry belongs to the care team ids given through the base class's
 * addCareTeamIds. Rows are recycled, and their child views are cached in a ViewHolder stored as
 * the row's tag so they are not looked up again.
 */
package com.belvarel.medical.contactus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.common.FilteredCareTeamListAdapter;
import com.belvarel.medical.R;

import java.util.ArrayList;

public class PhoneDirectoryAdapter extends FilteredCareTeamListAdapter
{

	private ArrayList<PhoneDirectory> hospitalDirectoryBeanList;
	private LayoutInflater mInflater;
	private int rowResID;
	/**
	 * Shared across calls and reassigned in every getView, so it only ever refers to the row being
	 * bound at that moment.
	 */
	private ViewHolder holder;

	public PhoneDirectoryAdapter(Context mContext, int rowResID, ArrayList<PhoneDirectory> hospitalDirectoryBeanList)
	{
		mInflater = LayoutInflater.from(mContext);
		this.rowResID = rowResID;
		this.hospitalDirectoryBeanList = hospitalDirectoryBeanList;

	}

	private static class ViewHolder
	{
		private TextView unitNameText;
		private TextView unitNamePhone;
        private ImageView careTeamStar;
	}

	@Override
	public int getCount()
	{
		return hospitalDirectoryBeanList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return hospitalDirectoryBeanList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position doubles as the id, so ids carry nothing that identifies the entry
		// itself.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{

		PhoneDirectory hospitalDirectoryBean = hospitalDirectoryBeanList.get(position);

		if (convertView == null)
		{
			// Inflated without a parent, so the root layout attributes of rowResID are not
			// resolved against the list.
			convertView = mInflater.inflate(rowResID, null);
			holder = new ViewHolder();
			holder.unitNameText = (TextView) convertView.findViewById(R.id.unitNameText);
			holder.unitNamePhone = (TextView) convertView.findViewById(R.id.unitNamePhone);
            holder.careTeamStar = (ImageView) convertView.findViewById(R.id.careteam_star);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.unitNameText.setText(hospitalDirectoryBean.service);
		holder.unitNamePhone.setText(hospitalDirectoryBean.phone);

        // Membership is checked against the ids this adapter received; DirectoryActivity passes
        // the care team type ids here.
        if (hospitalDirectoryBean.isMemberOf(getCareTeamIds())) {
            holder.careTeamStar.setVisibility(View.VISIBLE);
        } else {
            // recycled rows may still show the star of a previous item
            holder.careTeamStar.setVisibility(View.GONE);
        }

		return convertView;
	}
}
