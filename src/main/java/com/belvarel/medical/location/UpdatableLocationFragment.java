/*
 * Host contract for the search dialog, covering search text, location, address, specialty choices
 * and matching branches, together with the callbacks that apply the user's changes.
 */
package com.belvarel.medical.location;

import android.location.Address;
import android.location.Location;

import java.util.ArrayList;

/**
 * Callbacks and state the search dialog reads from its host.
 */
public interface UpdatableLocationFragment {
	void onAddressChange(Address address);

	void onSearchUpdate(CharSequence charSequence);

	Address getAddress();

	String getSearchString();

	Location getLocation();

	String[] getSpecialityString();

	/**
	 * Index into getSpecialityString(); the dialog sets it to -1 when the filter is cancelled.
	 */
	int getSpecialitySelected();

	void setSpecialitySelected(int which);

	void specialitiesSelected();

	ArrayList<BranchLocation> getMatchingString(String str);

	void resetFilter();
}
