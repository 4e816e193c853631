/*
 * Holds the state of a care-team detail screen: whether the entry is on the care team, its
 * care-team id, and a CareTeamMember model. Each button helper restyles the toggle button and sets
 * the flag to match, so the flag follows whichever helper ran last.
 */
package com.belvarel.medical.aco;

import android.os.Bundle;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.common.ui.widget.Button;
import com.belvarel.medical.R;
import com.belvarel.medical.models.CareTeamMember;

public abstract class CareTeamMemberActivity extends DeprecatedAxialBaseActivity {

	private boolean mIsCareTeamMember = false;
	private String mCareTeamId = "";
	private CareTeamMember mMember = new CareTeamMember();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected boolean isCareTeamMember() {
		return mIsCareTeamMember;
	}

	protected void setIsCareTeamMember(boolean isCareTeamMember) {
		mIsCareTeamMember = isCareTeamMember;
	}

	protected void setCareTeamButtonToDelete(Button careTeamButton) {
		careTeamButton.setText("Remove From Care Team");
		careTeamButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star_filled, 0, 0, 0);
        mIsCareTeamMember = true;
    }

	protected void setCareTeamButtonToAdd(Button careTeamButton) {
        careTeamButton.setText("Add To My Care Team");
		careTeamButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_star, 0, 0, 0);
        mIsCareTeamMember = false;
    }

	/**
	 * Writes the id both to the field and to the current mMember. After setCareTeamMember swaps in
	 * another object, that object keeps its own id until this is called again.
	 */
	protected void setCareTeamId(String careTeamId) {
		mCareTeamId = careTeamId;
		mMember.id = careTeamId;
	}

	protected String getCareTeamId() {
		return mCareTeamId;
	}
    
	protected CareTeamMember getCareTeamMember() { return mMember; }

	protected void setCareTeamMember(CareTeamMember mem) { mMember = mem; }
}
