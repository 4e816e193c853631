package com.belvarel.medical.location;

import android.location.Address;

import com.belvarel.medical.location.deprecated.Location;

import java.util.ArrayList;

/**
 * Callbacks and state the search dialog reads from its host. The fields are interface constants,
 * so implementations cannot reassign them.
 */
public interface UpdatableLocationFragment {
	void onAddressChange(Address address);

	void onSearchUpdate(CharSequence charSequence);

	Address mAddress = null;

	String getSearchString();

	Location mLocation = null;

	String[] getSpecialityString();

	int getSpecialitySelected();

	void setSpecialitySelected(int which);

	void specialitiesSelected();

	ArrayList<BranchLocation> getMatchingString(String str);

	void resetFilter();
}
