/*
 * Shows every row of the INSURANCE table as a tappable list and sends taps to the detail and add
 * screens. loadListView queries all rows, builds one InsuranceBean per row and hands the list to
 * InsuranceAdapter. It runs on create and again whenever a started screen returns
 * RESULT_CODE_REFRESH_ACTIVITY. The empty-view click and the add menu item both go through
 * openAddInsurance. A list tap opens InsuranceInfoActivity with the row's USER_ID, and every
 * launch asks for a result so the list can be reloaded.
 */
package com.belvarel.medical.insurance;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belvarel.common.AxialListActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.bean.InsuranceBean;

import java.util.ArrayList;

public class InsuranceActivity extends AxialListActivity{
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance);
		overridePendingTransition(R.anim.right_trans_in, R.anim.left_trans_out);

		// The list activity shows the empty view only when the adapter has no rows, so tapping it
		// is the way to add the first record.
		findViewById(android.R.id.empty).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				openAddInsurance();

			}
		});

		// load the list view
		loadListView();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {


		// Only the result code is checked; the request code and data are ignored, so any child
		// that sets RESULT_CODE_REFRESH_ACTIVITY triggers a full re-query.
		if(resultCode == Constants.RESULT_CODE_REFRESH_ACTIVITY)
		{
			loadListView();
		}
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// getItemAtPosition goes through the adapter's getItem, which returns the bean built in
		// loadListView.
		InsuranceBean bean = (InsuranceBean)l.getItemAtPosition(position);
		if (bean != null){
			// The bean's id is the USER_ID column, which InsuranceInfoActivity reads back from
			// BUNDLE_SELECTION_ID to load that row.
			startActivityForResult(
					new Intent(this, InsuranceInfoActivity.class)
					.putExtra(Constants.BUNDLE_SELECTION_ID, bean.getId()),	
					Constants.RESULT_CODE_REFRESH_ACTIVITY);
			super.onListItemClick(l, v, position, id);

		}
	}
	private void openAddInsurance()
	{
		startActivityForResult(
				new Intent(this, AddInsuranceActivity.class),	
				Constants.RESULT_CODE_REFRESH_ACTIVITY);
	}

	// action bar
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.add_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean handled = false;
		// Only the add item is handled here; every other item falls through to the superclass,
		// whose return value is passed on.
		switch (item.getItemId()) {
		case R.id.menu_item_add:
			openAddInsurance();
			handled = true;
			break;
		default:
			handled = super.onMenuItemSelected(featureId, item);
		}
		return handled;
	}
	private void loadListView()
	{
		// Get the insurance info
		ArrayList<InsuranceBean> list = new ArrayList<InsuranceBean>();
		// Each getColumnIndex lookup below relies on these column names staying in this select
		// list.
		Cursor resultSet = Constants.getDBConnection(this).select("SELECT USER_ID," +
				"PATIENT_NAME," +
				"DOB," +
				"INSURANCE_CARRIER," +
				"GROUP_NUMBER," +
				"MEMBER_NUMBER," +
				"PHONE_NUMBER," +
				"NOTES," +
				"USER_IMAGE_THUMBNAIL FROM INSURANCE");

		// A fresh cursor sits before the first row, so moveToNext visits each row once; an empty
		// table gives an empty list and shows the empty view.
		while(resultSet.moveToNext())
		{
			list.add(
					new InsuranceBean(
							resultSet.getInt(resultSet.getColumnIndex("USER_ID")),
							resultSet.getString(resultSet.getColumnIndex("PATIENT_NAME")),
							resultSet.getString(resultSet.getColumnIndex("DOB")),
							resultSet.getString(resultSet.getColumnIndex("INSURANCE_CARRIER")),
							resultSet.getString(resultSet.getColumnIndex("GROUP_NUMBER")),
							resultSet.getString(resultSet.getColumnIndex("MEMBER_NUMBER")),
							resultSet.getString(resultSet.getColumnIndex("PHONE_NUMBER")),
							resultSet.getString(resultSet.getColumnIndex("NOTES")),
							resultSet.getBlob(resultSet.getColumnIndex("USER_IMAGE_THUMBNAIL"))
							));
		}

		// All rows are already in beans, so the cursor is closed before the adapter is built and
		// the adapter works only from the list.
		resultSet.close();

		//Add the array list to the adapter
		ListAdapter adapter = new InsuranceAdapter(this, R.layout.insurance_list, list);

		// assign the adapter to the list view
		setListAdapter(adapter);	

	}
}
