/*
 * Screen that loads the user's headache history and shows it on a head view and a percentage table
 * through HeadTableAdapter. onCreate reads the default profile, builds a HeadacheStore from it,
 * wires the close button and a region listener, then calls refresh(). The callback in refresh()
 * stores the loaded list in mHeadaches and passes it to the adapter. The region listener reads
 * mHeadaches, so it sees whatever the last load left, or an empty list before any load.
 */
package com.belvarel.medical.tracker.headache;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.http.HeadacheStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.models.Headache;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.negusoft.holoaccent.activity.AccentActivity;

import java.util.ArrayList;

public class HeadacheAnalysisActivity extends AccentActivity {

    private HeadView          mHeadView;
    private HeadTableView     mHeadTableView;

    private HeadacheStore     mHeadacheStore;
    private UserProfile mUserProfile;
    private ArrayList<Headache> mHeadaches = new ArrayList<Headache>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.headache_analysis);

        // The profile has to be read first, because the store is built from it on the next line.
        mUserProfile = new SharedPersistence(this).readDefaultUserProfile();
        mHeadacheStore = new HeadacheStore(this, mUserProfile);

        ((TextView) findViewById(R.id.title)).setText(R.string.headache_analysis);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                finish();
            }

        });

        mHeadView = (HeadView) findViewById(R.id.head);
        mHeadTableView = (HeadTableView) findViewById(R.id.head_table);

        mHeadView.setOnRegionSelectedListener(new HeadView.OnRegionSelectedListener() {

            @Override
            public void onRegionSelected(final String region) {
                for (final Headache headache: mHeadaches) {
                    if (headache.getRegions().contains(region)) {
                        headache.getTags();
                    }
                }
            }

        });

        refresh();
    }

    protected void refresh() {

        mHeadacheStore.getHistory(new UserDataStore.ArrayResponse<Headache>() {
            @Override
            public void onSuccess(ArrayList<Headache> headaches) {
                // A null result is replaced with an empty list, so mHeadaches and the adapter
                // never receive null.
                if (headaches == null) {
                    headaches = new ArrayList<Headache>();
                }
                mHeadaches = headaches;

                HeadTableAdapter.adaptHeadacheData(mHeadView, mHeadTableView, headaches);
            }
        });
    }

}
