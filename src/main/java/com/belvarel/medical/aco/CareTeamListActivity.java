/*
 * Keeps care-team state for list screens in three lists: type ids, care-team ids and member
 * wrappers. Each setter replaces a list's contents in place. Each getter returns that same list,
 * so a caller's edits change the stored state.
 */
package com.belvarel.medical.aco;

import android.os.Bundle;

import com.belvarel.common.AxialBaseListActivity;
import com.belvarel.events.FilteredCareTeamListEvent;

import java.util.ArrayList;

public abstract class CareTeamListActivity extends AxialBaseListActivity {

	private ArrayList<String> mCareTeamTypeIds = new ArrayList<>();
	private ArrayList<String> mCareTeamIds = new ArrayList<>();
	private ArrayList<FilteredCareTeamListEvent.MemberWrapper> mMembers = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	protected void setCareTeamTypeIds(ArrayList<String> typeIds) {
		mCareTeamTypeIds.clear();
		mCareTeamTypeIds.addAll(typeIds);
	}
	
	protected ArrayList<String> getCareTeamTypeIds() {
		return mCareTeamTypeIds;
	}
	
	protected void setCareTeamIds(ArrayList<String> ids) {
		mCareTeamIds.clear();
		mCareTeamIds.addAll(ids);
	}
	
	protected ArrayList<String> getCareTeamIds() {
		return mCareTeamIds;
	}
	
	protected void setMembers (ArrayList<FilteredCareTeamListEvent.MemberWrapper> members) {
		mMembers.clear();
		mMembers.addAll(members);
	}
	
	protected ArrayList<FilteredCareTeamListEvent.MemberWrapper> getMembers () {
		return mMembers;
	}
	
	/**
	 * Scans mMembers and returns the id of the first member whose typeId equals the argument. It
	 * returns an empty string when nothing matches or the list is empty. Each stored member needs
	 * a non-null typeId, since equals is called on it.
	 */
	protected String getIdFromTypeId(String typeId) {
		String id = "";
		for (FilteredCareTeamListEvent.MemberWrapper member : mMembers) {
			if (member.typeId.equals(typeId)) {
				id = member.id;
				break;
			}
		}
		return id;
	}

}
