/*
 * Lists connected apps in a two-column grid built on a ListView with a header. mValidicApps is the
 * same list the ValidicMarketAdapter reads. onResume refills it from ValidicAppsStore and hides
 * the progress bar, and onPause empties it, so the grid is empty while the screen is not in the
 * foreground. A missing user ID on resume clears the stored user state and opens
 * FirstLaunchActivity. Tapping a grid item opens ValidicAppDetailActivity with the app's fields as
 * extras.
 */
package com.belvarel.medical.validic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.common.ui.GridItemClickListener;
import com.belvarel.medical.R;
import com.belvarel.medical.home.FirstLaunchActivity;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.http.ValidicAppsStore;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.models.ValidicApps;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.modules.ValidicMarketActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class ValidicMarketActivity extends DeprecatedAxialBaseActivity implements GridItemClickListener {

	@Inject MixpanelService mMixpanelService;
	@Inject SharedPersistence mPersistence;

    @InjectView(R.id.progress_bar) ProgressBar progressBar;
	
    private ValidicMarketAdapter mValidicMarketAdapter;
    private ValidicAppsStore mValidicAppsStore;
	/**
	 * Shared with the adapter by reference. It must be changed in place, not reassigned, or the
	 * adapter keeps showing the old list.
	 */
	private ArrayList<ValidicApps> mValidicApps = new ArrayList<ValidicApps>();
	private ViewGroup mViewGroup;
    private ListView mListView;
    private UserProfile mUserProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.validic_market);
        // Must follow setContentView, because ButterKnife.inject looks up progress_bar in the
        // inflated layout and fails if it is absent.
        ButterKnife.inject(this);

        // A "from" extra adds the source screen to both the screen view and the event. Without it,
        // both are tracked with no source.
        if (getIntent().getStringExtra("from") != null) {
			String from = getIntent().getStringExtra("from");
			mMixpanelService.trackScreenView("Connected Apps", from);
			mMixpanelService.addEvent("Connected Apps Viewed").withProperty("From Screen Name", from).track();
		} else {
			mMixpanelService.trackScreenView("Connected Apps");
			mMixpanelService.addEvent("Connected Apps Viewed").track();
		}
        
      

        // The profile is read once, so the store keeps this profile for the activity's whole life.
        mUserProfile = mPersistence.readDefaultUserProfile();
        mValidicAppsStore = new ValidicAppsStore(this, mUserProfile);

        mListView = (ListView) findViewById(android.R.id.list);
        mValidicMarketAdapter = new ValidicMarketAdapter(this, mValidicApps, mMixpanelService);
        // Two columns. ListAsGridBaseAdapter arranges the list items into rows of this width.
        mValidicMarketAdapter.setNumColumns(2);
        mValidicMarketAdapter.setOnGridClickListener(this);

        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView after an adapter is set.
        View header = View.inflate(getBaseContext(), R.layout.validic_header, null);
        mListView.addHeaderView(header);
        mListView.setAdapter(mValidicMarketAdapter);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // A null or empty user ID counts as a failed login. The steps reading getUserID run before
        // clearUserID, so they see the value before it is cleared.
        if (mPersistence.getUserID() == null || mPersistence.getUserID().length() == 0) {
			//Error has occurred in login.  Clear all user profile data and clear previous user ID.
        	mPersistence.removeUserProfile(mPersistence.getUserID());
			mPersistence.setPreviousUserID(mPersistence.getUserID());
			mPersistence.setNewsPersonalized(false);
			mPersistence.setAutoSync(false);
			mPersistence.setNewUserSignIn(false);
			mPersistence.clearUserID();
			showFirstLaunchScreen();
		} 
    	
    	// Only success is handled. If the fetch fails, the progress bar stays visible and the list
    	// stays empty.
    	mValidicAppsStore.getApps(new UserDataStore.ArrayResponse<ValidicApps>() {

			@Override
			public void onSuccess(ArrayList<ValidicApps> validicApps) {
				// Clears and notifies, then adds and notifies, so the adapter never sees stale
				// entries mixed with the new ones.
				mValidicApps.clear();
				mValidicMarketAdapter.notifyDataSetChanged();
				mValidicApps.addAll(validicApps);
				mValidicMarketAdapter.notifyDataSetChanged();

                progressBar.setVisibility(View.GONE);
			}
		});
    }
    
    @Override
	public List<Object> getModules() {
		return Arrays.<Object>asList(new ValidicMarketActivityModule(this));
	}
    
    @Override
	protected void onPause() {
		super.onPause();
		// Emptied on pause and refetched on resume, so an app's sync state is fresh each time the
		// screen returns.
		mValidicApps.clear();
		mValidicMarketAdapter.notifyDataSetChanged();
	}
	
	//Opens the detail screen for the clicked app.
	@Override
	public void onGridItemClicked(View v, int position, long itemId) {
		// The position indexes the adapter's list directly, so it must be an adapter position, not
		// a row that counts the header.
		final ValidicApps va = (ValidicApps) mValidicMarketAdapter.getItem(position);
		
		Intent intent = new Intent(getApplicationContext(), ValidicAppDetailActivity.class);
		intent.putExtra("image_url", va.getLogo());
		intent.putExtra("name", va.getName());
		intent.putExtra("description", va.getLongExcerpt());
		// is_synced is read once by the detail screen and fixes its button state.
		intent.putExtra("is_synced", va.isSynced());
		intent.putExtra("sync_url", va.getSyncUrl());
		intent.putExtra("unsync_url", va.getUnsyncUrl());
		startActivity(intent);
	}
	private void showFirstLaunchScreen() {
        // NO_HISTORY drops the first-launch screen from the back stack once left. The "trackers"
        // extra tells it where it was opened from.
        startActivity(new Intent(this, FirstLaunchActivity.class).putExtra("from", "trackers").setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
	}
}
