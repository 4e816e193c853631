/*
 * Lists the user's mood entries in a swipeable list and lets them be deleted or shared. onCreate
 * binds the adapter to mMoods, loads the history into that same list, and hands the list and
 * adapter to setUpDelete under the key "mood". launchSharePreview sends that list through
 * sendEmail; mLayout and mUserProfile come from ReportActivity.
 */
package com.belvarel.medical.tracker.mood;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.belvarel.common.ReportActivity;
import com.belvarel.medical.R;
import com.belvarel.medical.http.MoodStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.models.Mood;
import com.belvarel.medical.models.Tracker;

import de.timroes.android.listview.EnhancedListView;

import java.util.ArrayList;
import java.util.Collections;

public class MoodHistoryActivity extends ReportActivity {

	private EnhancedListView mMoodHistoryList;
	private MoodHistoryAdapter mMoodHistoryAdapter;
	private ArrayList<Tracker> mMoods = new ArrayList<Tracker>();
	private ListView mListView;
	private MoodStore mMoodStore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mLayout.setBackgroundColor(getResources().getColor(R.color.bg_mood));
		mMoodHistoryList = (EnhancedListView) findViewById(android.R.id.list);
		// The adapter keeps this list by reference, so the load below fills it in place and then
		// notifies.
		mMoodHistoryAdapter = new MoodHistoryAdapter(this, mMoods);
		mMoodHistoryList.setAdapter(mMoodHistoryAdapter);
		mMoodStore = new MoodStore(this, mUserProfile);
		mMoodStore.getHistory(new UserDataStore.ArrayResponse<Mood>(){

			@Override
			public void onSuccess(ArrayList<Mood> moods) {
				// On a null reply only a toast is shown and the list stays empty.
				if (moods == null) {
					Toast.makeText(MoodHistoryActivity.this,
							getString(R.string.null_return_connection),
							Toast.LENGTH_LONG).show();
				} else {
					mMoods.clear();
					mMoods.addAll(moods);
					// Rows appear in the reverse of the order the store returns.
					Collections.reverse(mMoods);
					mMoodHistoryAdapter.notifyDataSetChanged();
				}
			}}
		);
		// Runs once getHistory has been started, possibly before its callback; it gets the same
		// list object, so it sees items added later.
		setUpDelete(mMoodHistoryList, mMoods,
				mMoodHistoryAdapter, mUserProfile, "mood");
	}

	@Override
	protected void launchSharePreview() {
		sendEmail("mood", mMoods);
	}

}
