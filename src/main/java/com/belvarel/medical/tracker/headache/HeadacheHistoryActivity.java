/*
 * Lists the user's past headaches in the reverse of the order the store returns them, with
 * deletion and sharing provided by ReportActivity. onCreate colours the inherited mLayout, binds
 * HeadacheHistoryAdapter to mHeadaches and starts a load. The load's callback refills that same
 * list in place and notifies the adapter. setUpDelete receives the same list and adapter, so
 * deletions act on what is shown. launchSharePreview emails the current list under the "headache"
 * name.
 */
package com.belvarel.medical.tracker.headache;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.belvarel.common.ReportActivity;
import com.belvarel.medical.R;
import com.belvarel.medical.http.HeadacheStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.models.Headache;
import com.belvarel.medical.models.Tracker;

import de.timroes.android.listview.EnhancedListView;

import java.util.ArrayList;
import java.util.Collections;

public class HeadacheHistoryActivity extends ReportActivity {

    private HeadacheStore                 mHeadacheStore;
    private HeadacheHistoryAdapter        mHeadacheHistoryAdapter;
    private EnhancedListView mHeadacheHistoryList;
    private ListView                      mListView;
    /**
     * Typed as Tracker so it can be passed to setUpDelete and sendEmail; the Headache results are
     * added into it.
     */
    private ArrayList<Tracker> mHeadaches = new ArrayList<Tracker>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLayout.setBackgroundColor(getResources().getColor(R.color.bg_headache));

        // Setup the list
        mHeadacheHistoryList = (EnhancedListView) findViewById(android.R.id.list);
        mHeadacheHistoryAdapter = new HeadacheHistoryAdapter(this, mHeadaches);
        mHeadacheHistoryList.setAdapter(mHeadacheHistoryAdapter);
        // mUserProfile is inherited from ReportActivity and is used here as it stands.
        mHeadacheStore = new HeadacheStore(this, mUserProfile);

        mHeadacheStore.getHistory(new UserDataStore.ArrayResponse<Headache>() {
            @Override
            public void onSuccess(ArrayList<Headache> headaches) {
                if (headaches == null) {
                    Toast.makeText(HeadacheHistoryActivity.this, getString(R.string.null_return_connection), Toast.LENGTH_LONG).show();
                } else {
                    // The list is refilled in place rather than replaced, because the adapter and
                    // setUpDelete both hold this instance.
                    mHeadaches.clear();
                    mHeadaches.addAll(headaches);

                    // Reversing puts the last item the store returned at the top of the list.
                    Collections.reverse(mHeadaches);
                    mHeadacheHistoryAdapter.notifyDataSetChanged();
                }
            }
        });

        // Registered before the load returns; it works on the same list instance, which fills in
        // later.
        setUpDelete(mHeadacheHistoryList, mHeadaches, mHeadacheHistoryAdapter, mUserProfile, "headache");
    }

    @Override
    protected void launchSharePreview() {
        sendEmail("headache", mHeadaches);
    }

}
