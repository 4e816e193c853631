/*
 * Shows a user's history for one tracker kind, chosen by the TRACKER_TYPE intent extra, as a list
 * screen built on ReportActivity. onCreate registers on the injected Bus, sets the background
 * colour and starts HTTPService fetches, which are handed that Bus. TrackerEvent posts then arrive
 * at getTrackerEntries, which merges them into the shown list. Most types use a HistoryAdapter
 * with swipe-delete. ACTIVITY instead sums entries per day into an ActivityHistoryAdapter with a
 * header row, and a link opens a second copy of this screen as OLD_ACTIVITY for the single
 * entries. mTrackerType is the state every branch reads: onPause sets it to CLEAR and onResume
 * restores it from the intent.
 */
package com.belvarel.medical.tracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.belvarel.adapters.HistoryAdapter;
import com.belvarel.common.ReportActivity;
import com.belvarel.common.ui.widget.TextView;
import com.belvarel.events.TrackerEvent;
import com.belvarel.medical.R;
import com.belvarel.medical.models.Activity;
import com.belvarel.medical.models.Fitness;
import com.belvarel.medical.models.FitnessSum;
import com.belvarel.medical.models.HealthEvent;
import com.belvarel.medical.models.Tracker;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.activity.ActivityHistoryAdapter;
import com.belvarel.medical.tracker.health_journal.HealthEventActivity;
import com.belvarel.services.network.HTTPService;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.timroes.android.listview.EnhancedListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.inject.Inject;

public class TrackerReportActivity extends ReportActivity {
	
	// BUS
	@Inject Bus mBus;
	
	@Inject SharedPersistence mPersistence;
	
	// Main Tracker List 
	private HistoryAdapter mAdapter;
	/**
	 * Current list kind, one of the constants below. It is CLEAR while paused, so handlers that
	 * compare it find no match until onResume.
	 */
	private int mTrackerType;
	/**
	 * The same list instance is handed to HistoryAdapter and setUpDelete, so it is only changed in
	 * place and never reassigned.
	 */
	private ArrayList<Tracker> mTrackerEntries = new ArrayList<Tracker>();

	private EnhancedListView mHistoryListView;

	private String mEmailType;

	// Type constants 
	public static int WEIGHT = 0;
	/**
	 * These values index DELETE_TYPES and equal the numeric case labels in
	 * getTrackerEntriesFromNetwork and bgColor, so renumbering one means changing all three.
	 */
	public static int CARDIO = 1;
	public static int GLUCOSE = 2;
	public static int ACTIVITY = 3;
	public static int SLEEP = 4;
	public static int MOOD = 5;
	public static int HEADACHE = 6;
	public static int HEALTH_EVENT = 7;
	public static int OLD_ACTIVITY = 8;
	public static int CLEAR = -1;
	// Server path per type for deletes; null (mixed lists) takes the path from each entry
	private static final String[] DELETE_TYPES = {"weight", "cardio", "glucose", "activity", "sleep", "mood", "headache", null, null};

	// Activity Tracker summed Lists separated by type of sum desired
	private ArrayList<FitnessSum.DaySums> mDaySums = new ArrayList<FitnessSum.DaySums>();
	/**
	 * Column labels from FitnessSum.getSumKeys. The list is replaced on each activity delivery and
	 * read by makeHeader.
	 */
	private ArrayList<String> mKeys = new ArrayList<String>();
	private ActivityHistoryAdapter mActivityHistoryAdapter;
	private UserProfile mUserProf;

	// main onCreate
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//register bus
		mBus.register(this);

		// Determine the Tracker Entry type requested
		if (getIntent().hasExtra("TRACKER_TYPE")) {
			// The WEIGHT fallback only applies when the extra exists but isn't an int; an absent
			// extra takes the HEALTH_EVENT branch below.
			mTrackerType = getIntent().getIntExtra("TRACKER_TYPE", WEIGHT);
		} else {
			// Received type not specified, setting to "health event" instead
			mTrackerType = HEALTH_EVENT;
		}

		// Set properties
		mUserProf = mPersistence.readDefaultUserProfile();
		mLayout.setBackgroundColor(getResources().getColor(bgColor(mTrackerType)));
		mHistoryListView = (EnhancedListView) findViewById(android.R.id.list);

		// get network tracker entries
		getTrackerEntriesFromNetwork(mTrackerType);

		// The activity view shows day sums rather than single entries, so sharing is hidden and
		// the email slot becomes a link to the per-entry OLD_ACTIVITY list. mAdapter stays null on
		// this path.
		if (getIntent().hasExtra("TRACKER_TYPE") && getIntent().getIntExtra("TRACKER_TYPE", WEIGHT) == ACTIVITY) {
			findViewById(R.id.share_button).setVisibility(View.GONE);
			TextView hist = (TextView) findViewById(R.id.email);
			hist.setText(R.string.entries);
			hist.setVisibility(View.VISIBLE);
			hist.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					startActivity(new Intent(TrackerReportActivity.this, TrackerReportActivity.class)
							.putExtra("TRACKER_TYPE", OLD_ACTIVITY));
				}
			});
		} else {
			// Init tracker adapter
			mAdapter = new HistoryAdapter(this, mTrackerEntries, mUserProfile);
			setListAdapter(mAdapter);
			
			if (mTrackerType == HEALTH_EVENT) {
				getListView().setDividerHeight(0);
				getListView().setDivider(null);
				mAdapter.setHealthEventHistory(true);
				
				mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

						// The click position is one ahead of the adapter index, so one is
						// subtracted. In the mixed health list only HealthEvent rows open the
						// detail screen; taps on other tracker rows do nothing.
						if (mAdapter.getItem(position - 1) instanceof HealthEvent) {

							HealthEvent event = (HealthEvent)mAdapter.getItem(position - 1);

							Intent intent = new Intent(TrackerReportActivity.this, HealthEventActivity.class);

							intent.putExtra("EVENT_DATE", event.getDateAsString());
							intent.putExtra("EVENT_NAME", event.name);
							intent.putExtra("EVENT_NOTES", event.notes);
							intent.putExtra("EVENT_ICON_ID", event.getOnTypeIconResource());
							intent.putExtra("EVENT_DOC_URL", event.docUrl);

							// The end date extra is left out for events with no endDate.
							if (event.endDate != null) {
								intent.putExtra("EVENT_END_DATE", event.getEndDateAsString());
							}
							
							startActivity(intent);
						}
					}
				});
			}
			
			// DELETE_TYPES is indexed by type, so HEALTH_EVENT and OLD_ACTIVITY pass null. The
			// ACTIVITY index is never used because that type takes the other branch.
			setUpDelete(mHistoryListView, mTrackerEntries, mAdapter, mUserProfile, DELETE_TYPES[mTrackerType]);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Undoes the CLEAR set in onPause. The HEALTH_EVENT fallback matches what onCreate picks
		// for a missing extra.
		mTrackerType = getIntent().getIntExtra("TRACKER_TYPE", HEALTH_EVENT);
	}

	@Override
	protected void onDestroy() {
		mBus.unregister(this);
		super.onDestroy();
	}
	
	@Override protected void onPause() {
		super.onPause();
		// Any later bus delivery now matches none of the ACTIVITY or share branches. onResume
		// restores the type from the intent when the screen returns.
		mTrackerType = CLEAR;
	}
	
	/**
	 * Maps the type to an email kind, with ACTIVITY and OLD_ACTIVITY both giving "activity". For
	 * HEALTH_EVENT or CLEAR no branch matches, so mEmailType keeps its previous value, which is
	 * null until first set.
	 */
	@Override protected void launchSharePreview() {
		if (mTrackerType == WEIGHT) {
			mEmailType = "weight";
		} else if (mTrackerType == CARDIO) {
			mEmailType = "cardio";
		} else if (mTrackerType == GLUCOSE) {
			mEmailType = "glucose";
		} else if (mTrackerType == ACTIVITY || mTrackerType == OLD_ACTIVITY) {
			mEmailType = "activity"; 
		} else if (mTrackerType == SLEEP) {
			mEmailType = "sleep"; 
		} else if (mTrackerType == MOOD) {
			mEmailType = "mood"; 
		} else if (mTrackerType == HEADACHE) {
			mEmailType = "headache"; 
		}
		sendEmail(mEmailType, mTrackerEntries);
	}
	
	/**
	 * Successive GET_EVENT deliveries pile up in mTrackerEntries. Sorting then reversing puts the
	 * whole list in descending natural order each time.
	 */
	@Subscribe public void getTrackerEntries(TrackerEvent trackerEvent) {
		
		if (trackerEvent.type == TrackerEvent.EventType.GET_EVENT) {
			mTrackerEntries.addAll(trackerEvent.trackerEntries);
			Collections.sort(mTrackerEntries);
			Collections.reverse(mTrackerEntries);
			
			// Supports special case, Activity "New" History
			if (mTrackerType == ACTIVITY) {
					// Day sums use only this event's entries, not the accumulated list. Fitness
					// entries of type "Walk" are left out, while every Activity entry is kept.
					mDaySums.clear(); 
					ArrayList<Tracker> entries = new ArrayList<Tracker>();
					for (Tracker entry : trackerEvent.trackerEntries) {
						if (entry instanceof Fitness && !((Fitness) entry).getType().equals("Walk")) {
							entries.add(entry);
						} else if (entry instanceof Activity) {
							entries.add(entry);
						}
					}
					
					mDaySums.addAll(FitnessSum.getDailySums(mUserProf, entries));
					mKeys = FitnessSum.getSumKeys(entries);
					mActivityHistoryAdapter = new ActivityHistoryAdapter(this, mKeys, mDaySums, mUserProfile);
					setListAdapter(mActivityHistoryAdapter);

					// The sums header is added only while exactly one header is present, so a
					// repeated delivery doesn't stack a second one.
					if (mHistoryListView.getHeaderViewsCount() == 1) {
						mHistoryListView.addHeaderView(makeHeader());
					}

					mActivityHistoryAdapter.notifyDataSetChanged();
					mHistoryListView.setDivider(null);
					mHistoryListView.setDividerHeight(0);
					mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							
						// Each tap flips whether values are shown, but only while the screen is in
						// ACTIVITY mode; while paused the type is CLEAR and taps do nothing.
						if (mTrackerType == ACTIVITY) {
							if (!mActivityHistoryAdapter.areValuesVisible())
								mActivityHistoryAdapter.showValues(true);
							else mActivityHistoryAdapter.showValues(false);
						}
						}
					});
			} else if (mAdapter != null) {
				// Drop activity entries without steps
				ArrayList<Tracker> entries = new ArrayList<Tracker>();
				// Entries are filtered into a copy, then copied back into mTrackerEntries so the
				// adapter's list reference stays valid. For example, Activity entries with 0 and
				// 500 steps leave only the 500-step one.
				for (Tracker event : mTrackerEntries) {
					if (event instanceof Activity && ((Activity) event).getSteps() == 0) {
						continue;
					} else {
						entries.add(event);
					}
				}
				mTrackerEntries.clear();
				mTrackerEntries.addAll(entries);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Writes the sum keys into header1 to header4 in iteration order. Every key after the third
	 * lands in header4, so with five keys header4 ends up showing the fifth.
	 */
	private LinearLayout makeHeader() {
		LinearLayout header = (LinearLayout)this.getLayoutInflater().inflate(R.layout.daily_activity_sums_header, null);
		
		Iterator<String> keysIter = mKeys.iterator();
		int i = 0;
		while (keysIter.hasNext()) {
			
			String key = keysIter.next();
			TextView word;
			
			if (i == 0) {
				word = (TextView)header.findViewById(R.id.header1);
			}
			else if (i == 1) {
				word = (TextView)header.findViewById(R.id.header2);
			}
			else if (i == 2) {
				word = (TextView)header.findViewById(R.id.header3);
			}
			else {
				word = (TextView)header.findViewById(R.id.header4);
			}
			i++;
			
			word.setText(key);
		}
		return header;
	}
	
	/**
	 * The case labels are the type constants' values. HEALTH_EVENT requests health events plus all
	 * seven tracker kinds, which are merged into one mixed list. OLD_ACTIVITY requests activities
	 * like ACTIVITY, and any other value, CLEAR included, requests nothing.
	 */
	private void getTrackerEntriesFromNetwork(int trackerType) {
		switch (trackerType) {
			case 0: 
				HTTPService.getWeights(this, mUserProf, mBus);
				break;
			case 1: 
				HTTPService.getCardios(this, mUserProf, mBus);
				break;
			case 2: 
				HTTPService.getGlucoses(this, mUserProf, mBus);
				break;
			case 3: 
				HTTPService.getActivities(this, mUserProf, mBus);
				break;
			case 4: 
				HTTPService.getSleeps(this, mUserProf, mBus);
				break;
			case 5: 
				HTTPService.getMoods(this, mUserProf, mBus);
				break;
			case 6: 
				HTTPService.getHeadaches(this, mUserProf, mBus);
				break;
			case 7: 
				HTTPService.getHealthEvents(this, mUserProf, mBus);
				HTTPService.getWeights(this, mUserProf, mBus);
				HTTPService.getCardios(this, mUserProf, mBus);
				HTTPService.getGlucoses(this, mUserProf, mBus);
				HTTPService.getActivities(this, mUserProf, mBus);
				HTTPService.getSleeps(this, mUserProf, mBus);
				HTTPService.getMoods(this, mUserProf, mBus);
				HTTPService.getHeadaches(this, mUserProf, mBus);
				break;
			case 8: 
				HTTPService.getActivities(this, mUserProf, mBus);
				break;
			default: 
				break;
		}
	}
	
	/**
	 * Maps a type to a colour resource. The initial bg_activity is overwritten on every path, and
	 * HEALTH_EVENT (7) or any unlisted value falls to the health journal colour.
	 */
	private int bgColor(int trackerType) {
		
		int colorId = R.color.bg_activity;
		
		switch (trackerType) {
			case 0: colorId = R.color.bg_weight;
				break;
			case 1: colorId = R.color.bg_bloodpressure;
				break;
			case 2: colorId = R.color.bg_glucose;
				break;
			case 3: colorId = R.color.bg_activity;
				break;
			case 4: colorId = R.color.bg_sleep;
				break;
			case 5: colorId = R.color.bg_mood;
				break;
			case 6: colorId = R.color.bg_headache;
				break;
			case 8: colorId = R.color.bg_activity;
				break;
			default: colorId = R.color.bg_health_journal;
				break;
		}
		return colorId;
	}
}
