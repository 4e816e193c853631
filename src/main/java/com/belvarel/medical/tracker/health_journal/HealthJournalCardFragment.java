/*
 * Tracker card that shows up to three health events for the default user profile. onCreate reads
 * the profile from SharedPersistence, and onResume registers on the Otto bus and asks HTTPService
 * to fetch events. The reply arrives as a HealthJournalEvent on getHealthEvents, and because
 * onPause unregisters, replies posted while the card is paused are not handled. The two buttons
 * open the add-event screen for a result and the health event report.
 */
package com.belvarel.medical.tracker.health_journal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belvarel.adapters.HistoryAdapter;
import com.belvarel.events.HealthJournalEvent;
import com.belvarel.medical.R;
import com.belvarel.medical.models.Tracker;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.CardFragment;
import com.belvarel.medical.tracker.TrackerReportActivity;
import com.belvarel.services.mixpanel.MixpanelService;
import com.belvarel.services.network.HTTPService;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;

import javax.inject.Inject;

public class HealthJournalCardFragment extends CardFragment {
    private static final String TAG = "HealthJournalCard";
    private static final int EVENT_ADD = 1;
    private Activity mActivity;
    private ArrayList<Tracker> mHealthEvents = new ArrayList<>();
    private HistoryAdapter mAdapter;
    private UserProfile mUserProfile;
    @InjectView(R.id.entry_list)
    ListView mEventList;
    @InjectView(android.R.id.empty)
    ImageView mEmptyImage;
    @Inject
    SharedPersistence mPersistence;
    @Inject
    MixpanelService mMixpanelService;
    @Inject
    Bus mBus;

    @Override
    public ArrayList<String> getTags() {
        // This card has no tags and returns null rather than an empty list, so callers receive
        // null.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = getActivity();
        // Relies on mPersistence having been injected before onCreate runs.
        mUserProfile = mPersistence.readDefaultUserProfile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.health_journal_mainscreen, container, false);
        ButterKnife.inject(this, rootView);

        mEventList.setDivider(null);
        mEventList.setDividerHeight(0);
        mEventList.setClickable(false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before the request lets the reply posted on mBus reach getHealthEvents; the
        // fetch runs on every resume, so the card refreshes each time it returns.
        mBus.register(this);

        HTTPService.getHealthEvents(mActivity, mUserProfile, mBus);
    }

    @Override
    public void onPause() {
        super.onPause();
        mBus.unregister(this);
    }

    @OnClick(R.id.add_health_event)
    public void addHealthEvent() {
        startActivityForResult(new Intent(mActivity,
                AddHealthEventActivity.class), EVENT_ADD);
    }

    @OnClick(R.id.more)
    public void openHistory() {
        startActivity(new Intent(mActivity, TrackerReportActivity.class).
                putExtra("TRACKER_TYPE", TrackerReportActivity.HEALTH_EVENT));
    }

    @Subscribe
    public void getHealthEvents(HealthJournalEvent healthJournalEvent) {
        // A null event is treated as a failed connection: a toast is shown and the empty image
        // appears.
        if (healthJournalEvent == null) {
            Toast.makeText(mActivity, getString(R.string.null_return_connection), Toast.LENGTH_LONG).show();
            mEmptyImage.setVisibility(View.VISIBLE);
        } else if (healthJournalEvent.httpType == HealthJournalEvent.HTTPType.GET
                && healthJournalEvent.type == HealthJournalEvent.Type.EVENT) {
            // Only GET replies of type EVENT get here; other HealthJournalEvents on the same bus
            // fall through untouched.
            mHealthEvents.clear();
            mHealthEvents.addAll(healthJournalEvent.healthEvents);
            // The list is reversed before rows are picked, so the card shows the last three
            // received; for example, [a,b,c,d,e] becomes [e,d,c,b,a] and the card shows e, d and
            // c.
            Collections.reverse(mHealthEvents);
            if (mHealthEvents.size() > 0) {
                ArrayList<Tracker> subEntries = new ArrayList<>();
                subEntries.add(mHealthEvents.get(0));
                if (mHealthEvents.size() > 1) {
                    subEntries.add(mHealthEvents.get(1));
                }
                if (mHealthEvents.size() > 2) {
                    subEntries.add(mHealthEvents.get(2));
                }
                Collections.sort(mHealthEvents);
                Collections.reverse(mHealthEvents);
                // A new adapter holding only the picked rows is built on each reply, and history
                // mode is switched on before the adapter is attached.
                mAdapter = new HistoryAdapter(mActivity, subEntries, mUserProfile);
                mAdapter.setHealthEventHistory(true);
                mEventList.setAdapter(mAdapter);
                mEmptyImage.setVisibility(View.GONE);
            } else {
                // An empty reply shows the empty-state image and leaves any previously attached
                // adapter in place.
                mEmptyImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
