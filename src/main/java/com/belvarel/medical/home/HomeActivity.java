/*
 * Home screen of the app. It shows a navigation drawer of menu actions, a grid of hospital
 * actions, a horizontal tracker strip and an optional rotating banner. It also lists personal
 * messages, client news and health news, and holds a quick tracker-entry panel that can be
 * toggled. onCreate binds the views, registers on the event bus and builds the list adapters.
 * onResume reads the stored user id and flags from SharedPersistence to decide whether to show the
 * terms dialog, open the first-launch screen or refresh content. refresh reloads messages, feeds,
 * drawer and trackers. Network results come back through callbacks and bus events that refill
 * shared lists and notify their adapters. Menu taps carry a CustomAction in the view tag, which
 * click or performCustomAction runs.
 */
package com.belvarel.medical.home;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belvarel.adapters.GridMenuAdapter;
import com.belvarel.adapters.HealthTrackerMenuAdapter;
import com.belvarel.adapters.HospitalMenuAdapter;
import com.belvarel.adapters.MessageAdapter;
import com.belvarel.adapters.TopDrawerAdapter;
import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.common.ExpandableHeightGridView;
import com.belvarel.common.ExpandableHeightListView;
import com.belvarel.common.ui.OnRefreshListener;
import com.belvarel.common.ui.widget.Button;
import com.belvarel.events.BannerItemEvent;
import com.belvarel.medical.Constants;
import com.belvarel.medical.NOTIFICATIONS;
import com.belvarel.medical.R;
import com.belvarel.medical.http.MessageStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.library.HealthLibraryActivity;
import com.belvarel.medical.library.MedicalLibraryMenuActivity;
import com.belvarel.medical.models.BlurBuilder;
import com.belvarel.medical.models.CustomAction;
import com.belvarel.medical.models.Message;
import com.belvarel.medical.models.NewsArticle;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.news.NewsArticleActivity;
import com.belvarel.medical.news.NewsArticleAdapter;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.tracker.TrackerActivity;
import com.belvarel.medical.tracker.TrackerEntryGridFragment;
import com.belvarel.medical.tracker.lab.SampleTrackerActivity;
import com.belvarel.medical.tracker.snapshot.HealthSnapshotFragment;
import com.belvarel.medical.utils.MenuConflater;
import com.belvarel.medical.utils.RemoteFileAccess;
import com.belvarel.modules.HomeActivityModule;
import com.belvarel.services.google.GCMServices;
import com.belvarel.services.mixpanel.MixpanelService;
import com.belvarel.services.network.HTTPService;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.viewpagerindicator.CirclePageIndicator;

import it.sephiroth.android.library.widget.HListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * Home Activity.
 *
 */
public class HomeActivity extends DeprecatedAxialBaseActivity implements AdapterView.OnItemClickListener, OnRefreshListener,
		it.sephiroth.android.library.widget.AdapterView.OnItemClickListener, TopDrawerAdapter.TopDrawerListener,
		HealthSnapshotFragment.OnFragmentInteractionListener {

	private static final String TAG = "HomeActivity";
	/**
	 * onCreate reads these right after super.onCreate returns, so injection must be finished by
	 * then.
	 */
	@Inject GCMServices mGCMServices;
	@Inject SharedPersistence mPersistence;
	@Inject HTTPService mUtils;
	@Inject Bus mBus;
	@Inject JobManager mJobManager;
	@Inject MixpanelService mMixpanelService;
	/**
	 * These are bound by ButterKnife.inject in onCreate and are null until setContentView and
	 * inject have run.
	 */
	@InjectView(R.id.drawer_top) DrawerLayout mDrawerLayout;
	@InjectView(R.id.left_drawer) ListView mDrawerList;
	@InjectView(R.id.progress_bar1) ProgressBar mProgressBarOne;
	@InjectView(R.id.progress_bar2) ProgressBar mProgressBarTwo;
	@InjectView(R.id.gridview) ExpandableHeightGridView mGridView;
	@InjectView(R.id.messages_list) ExpandableHeightListView mMessagesList;
	@InjectView(R.id.news_list) ExpandableHeightListView mNewsList;
	@InjectView(R.id.fb_list) ExpandableHeightListView mFbList;
	@InjectView(R.id.trackers) HListView mTrackerList;
	@InjectView(R.id.top_photo) ImageView mTopPhoto;
    @InjectView(R.id.pager) ViewPager mBannerViewPager;
	@InjectView(R.id.banner_wrapper) FrameLayout mBannerWrapper;
	@InjectView(R.id.search_health) Button mHealthSearchButton;
	@InjectView(R.id.easy_add_container) FrameLayout mTrackerEntryContainer;

	/**
	 * Cached profile of the default user. onResume reads it again, and a successful fetch in
	 * getProfile replaces it while keeping the current access token.
	 */
	private UserProfile mUserProfile;
	private HospitalMenuAdapter mHospitalMenuAdapter;
	private ActionBarDrawerToggle mDrawerToggle;
	private HealthTrackerMenuAdapter mGridAdapter;
	/**
	 * These lists are final and shared with their adapters. The loaders clear and refill them in
	 * place and then notify the adapter, instead of assigning new lists.
	 */
	private final ArrayList<NewsArticle> mNewsArticles = new ArrayList<>();
	private final ArrayList<NewsArticle> mFbArticles = new ArrayList<>();
	private NewsArticleAdapter mNewsArticleAdapter;
	private NewsArticleAdapter mFbAdapter;
	private final ArrayList<Message> mMessages = new ArrayList<>();
	private MessageAdapter mMessageAdapter;
	/**
	 * Maps a fragment id to the fragment, for each drawer action that has one. It is appended to
	 * on every call to initialize.
	 */
	private SparseArray<Fragment> mFragmentArray = new SparseArray<>();
	/**
	 * Backing list for the drawer adapter. setupSideMenuContents clears and refills the same
	 * object.
	 */
	private List<CustomAction> mCustomActions = new ArrayList<>();
	private FragmentStatePagerAdapter mBannerPagerAdapter;
    final ArrayList<BannerFragment> mFragments = new ArrayList<>();
	private FragmentManager mFragManager = getFragmentManager();
	/**
	 * True while the quick tracker-entry panel is shown. onResume resets it to false, and
	 * onBackPressed uses it to close the panel instead of leaving the screen.
	 */
	private boolean mIsTrackerEntryVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.initAppConstants(this);
		mMixpanelService.registerNonUserSuperProperties();
		// The profile is read before checkFlags runs, because checkFlags reads its access token.
		mUserProfile = mPersistence.readDefaultUserProfile();
		if(getResources().getBoolean(R.bool.has_end_of_life) ) {
			NOTIFICATIONS.ShowEndOfLifeNotification(this);
		}

		// Builds whose package name contains this marker skip the install, upgrade and migration
		// checks.
		if(!getPackageName().contains("cedars")) {
			checkFlags();
		}

		setContentView(R.layout.activity_home);
		// inject must follow setContentView, because it looks views up in the inflated layout. Bus
		// registration comes after it, so a banner event finds mBannerViewPager already bound.
		ButterKnife.inject(this);
		mBus.register(this);

		/**
		 *  Setup the rotating banner, if possible
		 */
		if(getResources().getBoolean(R.bool.has_rotating_banner)) {
			mTopPhoto.setVisibility(View.GONE);
			mBannerWrapper.setVisibility(View.VISIBLE);
			mBannerViewPager.setOffscreenPageLimit(-1);
            // mBus is passed so the result can come back as a bus event. getBannerItems subscribes
            // to BannerItemEvent.
            HTTPService.getBannerContent(this, mBus);
		}
		else {
			mBannerViewPager.setVisibility(View.GONE);
		}

        if(!getResources().getBoolean(R.bool.has_healthsearch_button)) {
            mHealthSearchButton.setVisibility(View.GONE);
        }

		setTitle(R.string.empty);
		// initDrawer creates mDrawerToggle, which onResume, onPause, onBackPressed and click all
		// use, so it must run here first.
		initDrawer();

		if(getPackageName().contains("parrish")) {
			mDrawerLayout.setBackgroundResource(R.drawable.blur_bg);
		}

		mFbList.setVisibility(View.GONE);
		// Creates the three list adapters that the feed and message callbacks notify, then starts
		// the first loads.
		initNewsAndMessages();

		// The quick-entry grid fragment is added once and starts hidden. handleEasyAdd only
		// toggles the visibility of its container.
		getFragmentManager().beginTransaction().add(R.id.easy_add_container, TrackerEntryGridFragment.newInstance(),
				"TRACKER_ADD").commit();
		mTrackerEntryContainer.setVisibility(View.GONE);
	}

	@Override
	public List<Object> getModules() {
		return Arrays.<Object>asList(new HomeActivityModule(this));
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending analytics events are sent before teardown. Unregistering stops bus events from
		// reaching a destroyed activity.
		mMixpanelService.flush();
		mBus.unregister(this);
		mObjectGraph = null;
	}

	@Override
	public void onBackPressed() {
		// When the quick-entry panel is open, Back closes the panel and keeps the activity. In
		// both cases the drawer icon is turned back on, undoing the hiding done in click and
		// onPause.
		if(mIsTrackerEntryVisible && !getPackageName().contains("cedars")) {
			handleEasyAdd(true);
		} else {
			super.onBackPressed();
		}

		mDrawerToggle.setDrawerIndicatorEnabled(true);
	}

	@Override
	public void onPause() {
		// The receiver registered in onResume is unregistered here, so the two calls must stay
		// paired. The snapshot fragment that onResume adds is removed, so the next resume does not
		// add a second one.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		unregisterReceiver(mMessageReceiver);
		clearSnapshot();
		super.onPause();
	}

	/**
	 * Handles broadcasts that match onResume's IntentFilter by reloading messages and rebuilding
	 * the top grid. It is registered only between onResume and onPause.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			loadPersonalMessages();
			mMessageAdapter.notifyDataSetChanged();
			setUpTopDrawer();
		}
	};
	/*
	 * Called whenever we call invalidateOptionsMenu()
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The library item is always hidden in this menu. The quick-add item is shown except in
		// builds whose package name contains the marker.
		menu.findItem(R.id.medical_lib).setVisible(false);
		menu.findItem(R.id.easy_tracker_add).setVisible(true);

		if(getPackageName().contains("cedars")) {
			menu.findItem(R.id.easy_tracker_add).setVisible(false);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with the request code used by click and performCustomAction trigger a
		// reload.
		if(requestCode ==  Constants.RESULT_CODE_REFRESH_ACTIVITY) {
			refresh();
			super.onActivityResult(requestCode,resultCode,data);
		}
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle has to see configuration changes to keep its icon in step with the drawer.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			// Items handled here return before the drawer toggle is asked. The toggle then claims
			// the home-button tap that opens and closes the drawer.
			case R.id.easy_tracker_add:
				handleEasyAdd(false);
				return true;
			case R.id.medical_lib:
				Intent i = new Intent(HomeActivity.this, HealthLibraryActivity.class);
				startActivity(i);
				return true;
			default:
				break;
		}

		// Activate the navigation drawer toggle
		if(mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.nav_drawer_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		// The grid of hospital actions is rebuilt on every resume.
		setUpTopDrawer();
		mIsTrackerEntryVisible = false;
		mTrackerEntryContainer.setVisibility(View.GONE);
		registerReceiver(mMessageReceiver, new IntentFilter("axial"));

		if(!getIntent().hasExtra("from") && mUserProfile.getAccessToken() != null) {
			// Log an open event!
			mMixpanelService.addEvent("App Opened").track();
		}

		mUtils.track();


		mNewsList.setVisibility(View.GONE);
		mDrawerToggle.setDrawerIndicatorEnabled(true);
		mUserProfile = mPersistence.readDefaultUserProfile();

		// Example of the branches: a user id of four or more characters with a profile refreshes
		// the profile, push setup, analytics super properties, the snapshot and all content. If
		// not, and neither the upgraded nor the signup-skipped flag is set, terms or first launch
		// come first. In every other case content loads without a signed-in user. For instance, an
		// empty id with upgraded false and terms accepted opens the first-launch screen.
		if(!getPackageName().contains("cedars")) {
			if (mPersistence.getUserID().length() >= 4 && mUserProfile != null) {
				getProfile(mPersistence);
				mGCMServices.checkItOut(mPersistence);
				mMixpanelService.registerAllUserSuperProperties(mUserProfile);
				initSnapshot();
				refresh();
			} else if (!mPersistence.isUpgraded() && !mPersistence.isSignupSkipped()) {
				if(mPersistence.isTermsAccepted()) {
					showFirstLaunchScreen();
				} else {
					showTerms();
				}
			} else {
				initSnapshot();
				refresh();
			}
		} else {
			// Cedars specific settings
			if(!mPersistence.isTermsAccepted()) {
				showTerms();
			}
			else {
				refresh();
			}
		}

		super.onResume();
	}

	@Override
	public void refresh() {
		loadPersonalMessages();
		loadHealthDayNewsFeed();
		initialize();
		if(getResources().getBoolean(R.bool.has_trackers)) initTrackers();
		mUtils.getInterestsOrGoals();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The news, client news and message lists share this handler, and the item's type picks
		// the action. A tap on a list header gives null data, which matches neither branch, so
		// nothing happens.
		Object object = parent.getItemAtPosition(position);

		if(object instanceof NewsArticle) {
			NewsArticle item = (NewsArticle)object;
			startActivity(new Intent(this, NewsArticleActivity.class)
					.putExtra(Constants.BUNDLE_SELECTION_ID, item).putExtra("FROM", "Home Screen"));
		} else if (object instanceof Message) {
			final Message item = (Message)object;
			JsonObject data = new JsonObject();
			// The read receipt is sent without waiting. The message opens whether or not the PUT
			// succeeds, and a failure is only printed.
			data.addProperty("id", item.getId());

			// Mark the message as read on the server
			Ion.with(this).load("PUT", String.format(getString(R.string.oakz_uri),
					"user/" + mPersistence.getUserID() + "/messages/read")).setJsonObjectBody(data)
					.asJsonObject().setCallback(new FutureCallback<JsonObject>() {
				@Override
				public void onCompleted(Exception e, JsonObject jsonObject) {
					if(e != null) {
						e.printStackTrace();
					}
				}
			});

			mMixpanelService.addEvent("Push Notification Tapped").withProperty("Type", item.getType())
					.withProperty("Title", item.getHeader()).track();

			Intent intent;

			// Messages for which isFromSequenon is true open SampleTrackerActivity with from set
			// to drawer, and all others open MessageActivity. Both get the message content as the
			// title extra.
			if(item.isFromSequenon()) {
				intent = new Intent(this, SampleTrackerActivity.class).putExtra("from", "drawer");
			}
			else {
				intent = new Intent(this, MessageActivity.class);
			}

			startActivity(intent.putExtra(Constants.BUNDLE_SELECTION_TITLE, item.getContent()));
		}
	}

	@Override
	public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> viewAdapter, View view, int i, long l) {
		// Each tracker icon carries its CustomAction in its view tag.
		CustomAction action = (CustomAction)view.getTag();
		// An action with an intent and no fragment opens only its own screen, through
		// performCustomAction below.
		if(action.getFragment() != null || action.getIntent() == null) {
			// Example: an action with a fragment opens TrackerActivity here, and
			// performCustomAction then runs its menu strategy if it has one. An action with an
			// intent and no fragment skips this branch.
			startActivity(new Intent(this, TrackerActivity.class).putExtra("ACTION", action).
					putExtra("SOURCE", "Home Screen Tracker Icon"));
		}

		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// The same action is then run through performCustomAction, which starts an intent-only
		// action's screen.
		performTaggedAction(view);
	}

	@Override
	public String getAccessToken() {
		return mUserProfile.getAccessToken();
	}

	@Override
	public UserProfile getUserProfile() {
		// Falls back to the stored default profile when none is cached yet.
		return mUserProfile != null? mUserProfile: mPersistence.readDefaultUserProfile();
	}

	@Override
	public SharedPersistence getSharedPersistence() {
		return mPersistence;
	}

	@OnClick(R.id.top_photo)
	public void openAboutPage() {
		// Without a configured banner URL, a tap on the photo does nothing.
		if (getResources().getBoolean(R.bool.has_banner_url)) {
			Intent bannerIntent = new Intent(this, WebViewerActivity.class);
			bannerIntent.setData(Uri.parse(getString(R.string.banner_url)));
			startActivity(bannerIntent);
		}
	}

	@OnClick(R.id.search_health)
	public void openHealthLib() {
		/**
		 * Chooses between the ADAM medical library and the health library at runtime
		 */
		Intent i;
		if(getResources().getBoolean(R.bool.uses_adam)) {
			i = new Intent(this, MedicalLibraryMenuActivity.class);
		}
		else {
			i = new Intent(this, HealthLibraryActivity.class);
		}

		startActivity(i);
	}

	@Subscribe
	public void getBannerItems(final BannerItemEvent ev) {
		// A new adapter is built for each event, and it reads ev.bannerItems on every call, so
		// that list must not change afterwards. Each page is a fresh BannerFragment built from the
		// item's image URL, link and title.
		mFragments.clear();

		mBannerPagerAdapter = new FragmentStatePagerAdapter(getFragmentManager()) {
			@Override
			public Fragment getItem(int i) {
				return BannerFragment.newInstance(ev.bannerItems.get(i).imageUrl,
												  ev.bannerItems.get(i).url,
												  ev.bannerItems.get(i).title);
			}

			@Override
			public int getCount() {
				return ev.bannerItems.size();
			}
		};

        try {
            // If setAdapter throws IllegalStateException, the error is printed and the pager keeps
            // its previous adapter.
            mBannerViewPager.setAdapter(mBannerPagerAdapter);
        }
        catch (IllegalStateException e) {
            e.printStackTrace();
        }

		// The indicator is bound to the pager after setAdapter, because setViewPager needs the
		// pager to have an adapter.
		CirclePageIndicator circleIndicator = (CirclePageIndicator)findViewById(R.id.indicator_circles);
		circleIndicator.setFillColor(getResources().getColor(R.color.white));
		circleIndicator.setRadius(12);
		circleIndicator.setStrokeColor(0xAAD3D3D3);
		circleIndicator.setStrokeWidth(2.8f);

		// Set the circles as the indicators for the ViewPager
		circleIndicator.setViewPager(mBannerViewPager);
	}

	public HTTPService getHTTPService() {
		return mUtils;
	}

	/**
	 * Terms Dialog displayed on first launch. Once it is accepted it should not be displayed again
	 * Finishes the activity if user rejects terms.
	 */
	void showTerms() {
		final Dialog d = new Dialog(HomeActivity.this, R.style.Theme_App_Light);
		d.setTitle(R.string.terms_and_agreements);
		d.setContentView(R.layout.termsofuse);
		mMixpanelService.addEvent("Screen Viewed").withProperty("Screen Name","Terms").track();
		// Accept stores the flag, so onResume stops showing terms. It then refreshes in marker
		// builds; otherwise, with the resource flag on and a user id shorter than four characters,
		// it opens the first-launch screen. Any other button finishes the activity.
		View.OnClickListener handleOptions = new View.OnClickListener() {
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.acceptButton:
						mPersistence.setTermsAccepted(true);
						d.dismiss();

						if(getPackageName().contains("cedar")) {
							refresh();
						}

						if(getResources().getBoolean(R.bool.enable_health_day) && !getPackageName().contains("cedar")) {
							if(mPersistence.getUserID().length() < 4) {
								showFirstLaunchScreen();
							}
						}

						break;
					default:
						finish();
						break;
				}
			}
		};
		// Both buttons share one handler, which tells them apart by view id.
		d.findViewById(R.id.cancelButton).setOnClickListener(handleOptions);
		d.findViewById(R.id.acceptButton).setOnClickListener(handleOptions);
		// Now we attempt to read in the license
		try {
			// A missing or unreadable license is only logged, and the dialog still shows.
			InputStream is = getResources().openRawResource(R.raw.license);
			String license = RemoteFileAccess.convertStreamToString(is);
			TextView licenseContent = (TextView)d.findViewById(R.id.messageEditText);
			licenseContent.setText(license);
		} catch (Exception e) {
			Log.d("TermsOfUse","License File Not Found");
		}

		d.show();
		// Cancelling the dialog, for example with Back, finishes the activity just like rejecting
		// the terms.
		d.setOnCancelListener(new Dialog.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
	}

	public void getProfile(SharedPersistence persistence) {

		// Fetches the profile with the cached access token. On success the new profile replaces
		// mUserProfile, but it is given the old token before being stored. initialize then
		// rebuilds the drawer, whose header shows the first name.
		persistence.getUserProfileFromNetwork(mUserProfile.getAccessToken(),
				new SharedPersistence.OnProfileUpdate() {
					@Override
					public void onSuccess(UserProfile userProfile) {

						String accessToken = mUserProfile.getAccessToken();
						mUserProfile = userProfile;
						mUserProfile.setAccessToken(accessToken);
						mPersistence.updateProfile(accessToken, userProfile);
						initialize();
					}

					@Override
					public void onFailure(Exception e) {

						// Failures are only printed, and an auth failure does nothing, so the
						// cached profile stays in use.
						if (e != null)
							e.printStackTrace();

					}

					@Override
					public void onAuthFailure() {


					}
				});
	}

	/**
	 * Simple function to handle a menu action from a chosen tag
	 * @param item
	 */
	public void performCustomAction(CustomAction item) {
		if(item.getTracker() != null && !"".equalsIgnoreCase(item.getTracker())) {
		}

		// Actions with an intent and no fragment are started for result, so onActivityResult
		// refreshes the screen on return. Otherwise the action's menu strategy runs if there is
		// one. An action with a fragment and no strategy does nothing here.
		if(item.getFragment() == null && item.getIntent() != null) {
			startActivityForResult(item.getIntent(), Constants.RESULT_CODE_REFRESH_ACTIVITY);
		} else if(item.getMenuStrategy() != null) {
			item.getMenuStrategy().execute(this);
		}
	}

	private void initialize() {
		// A new HospitalMenuAdapter is set on each call. setupSideMenuContents must come after it,
		// because it notifies mHospitalMenuAdapter.
		ListView drawerList = (ListView)findViewById(R.id.left_drawer);
		mHospitalMenuAdapter = new HospitalMenuAdapter(this, mCustomActions);
		drawerList.setAdapter(mHospitalMenuAdapter);
		drawerList.setOnItemClickListener(new DrawerItemClickListener());
		setupSideMenuContents();

		// This runs after the action list is refilled, so every drawer action with a fragment is
		// recorded. SparseArray.append replaces the value of a key that is already present.
		for (CustomAction bean : mCustomActions) {
			Fragment mFragment = bean.getFragment();
			if(mFragment != null) {
				mFragmentArray.append(mFragment.getId(), mFragment);
			}
		}
	}

	/**
	 * Simple method for creating a side menu header into a custom action.
	 */
	private CustomAction createUserPersonalizeHeaderAction() {
		// The title falls back to the personalize string when the first name is null or empty.
		String firstName = mUserProfile.getFirstName();
		CustomAction personalizeClickAction = new CustomAction();
		personalizeClickAction.setTitle(getString(R.string.personalize));

		if(firstName != null && firstName.length() > 0) {
			personalizeClickAction.setTitle(firstName);
		}

		// A user id of more than four characters opens the profile. Example: an id of exactly four
		// characters opens FirstLaunchActivity.
		if(mPersistence.getUserID().length() > 4) {
			personalizeClickAction.setIntent(new Intent(this, ProfileActivity.class));
		} else {
			personalizeClickAction.setIntent(new Intent(this, FirstLaunchActivity.class));
		}

		return personalizeClickAction;
	}

	private void setupSideMenuContents() {
		mCustomActions.clear();
		List<CustomAction> customActions = MenuConflater.inflateFromResources(this,R.array.home_menu,
				R.array.home_menu_activity,
				R.array.home_menu_tracker,
				R.array.home_menu_icon);

		/**
		 * The personalize header is not part of the menu resources, so it is added manually.
		 */
		if(getResources().getBoolean(R.bool.enable_health_day)) {
			// Inserted at index 0, so the personalize entry is the drawer's first row.
			customActions.add(0,createUserPersonalizeHeaderAction());
		}

		// Refilling the same list object that the adapter was given keeps the adapter in step.
		mCustomActions.addAll(customActions);
		mHospitalMenuAdapter.notifyDataSetChanged();
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			click(view);
		}
	}

	/**
	 * Runs a drawer or grid action. It closes the drawers and logs the tap. It then starts an
	 * action that has an intent and no fragment for result, with extras, or swaps the action's
	 * fragment into the container, and finally runs any menu strategy. Any exception inside is
	 * caught and printed.
	 */
	private void click(View view) {

		// The drawer icon stays hidden while the chosen screen is up, and onBackPressed and
		// onResume turn it back on.
		mDrawerToggle.setDrawerIndicatorEnabled(false);
		mGridView.clearAnimation();

		try {
			mDrawerLayout.closeDrawers();
			CustomAction item = (CustomAction)view.getTag();
			// The event is built and tracked.
			mMixpanelService.addEvent("Drawer Item Tapped").withProperty("Item Name", item.getTitle()).track();

			if(item.getTracker() != null && !"".equalsIgnoreCase(item.getTracker())) {
			}

			Fragment fragment = item.getFragment();

			if (fragment == null && item.getIntent() != null) {
				overridePendingTransition(R.anim.right_in, R.anim.left_out);
				item.getIntent().putExtra("title", item.getTitle());

				// Only the first match adds an extra: a tracker category wins, then specific title
				// and package-name matches set a type extra.
				if(item.getTracker() != null && item.getTracker().length() > 0) {
					item.getIntent().putExtra("CATEGORY", item.getTracker());
				} else if(item.getTitle().contains("Atlantic ACO")) {
					item.getIntent().putExtra("type", "aco");
				} else if(getPackageName().contains("atlanticare") && item.getTitle().contains("Locations")) {
					item.getIntent().putExtra("type", "visitors");
				} else if(getPackageName().contains("atlanticare") && item.getTitle().contains("Activities")) {
					// Custom case for the contact information
					item.getIntent().putExtra("type", "contact");
				}

				// An empty SOURCE extra is added, and the request code makes onActivityResult
				// refresh on return.
				startActivityForResult(item.getIntent().putExtra("SOURCE",""),
						Constants.RESULT_CODE_REFRESH_ACTIVITY);
			}


			if (fragment != null) {
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.addToBackStack(item.getTitle());
				// If the container already shows a fragment of the same class, the tap ends here,
				// which also skips the menu strategy. Any other fragment there is removed and
				// replaced. The transaction goes on the back stack under the action's title.
				Fragment fragmentById = getFragmentManager().findFragmentById(R.id.container);

				if(fragmentById != null && fragmentById.getClass().equals(fragment.getClass())) {
					return;
				} else if (fragmentById != null) {
					ft.remove(fragmentById);
				}

				ft.add(R.id.container, fragment);
				ft.commit();
			}

			if (item.getMenuStrategy() != null) {
				item.getMenuStrategy().execute(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Delegates the display of first launch settings to the activity FirstLaunchActivity, instead of
	 * it being a dialog pop up
	 */
	private void showFirstLaunchScreen() {
		// With FLAG_ACTIVITY_NO_HISTORY the first-launch screen is finished as soon as the user
		// leaves it, so Back never returns to it.
		startActivity(new Intent(this, FirstLaunchActivity.class).
				setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
	}

	private void loadHealthDayNewsFeed() {
		String userId = mPersistence.getUserID();

		// Builds whose bundle id contains this marker load no client news.
		if(!getString(R.string.bundle_id).contains("ah-aco-patient"))
		HTTPService.getContentFeed(this, "client_news",userId,new FutureCallback<ArrayList<NewsArticle>>() {
			@Override
			public void onCompleted(Exception e, ArrayList<NewsArticle> r) {
				// Each feed callback clears and refills only its own shared list and hides its
				// progress bar, and only when the result is non-null. An error is logged and
				// leaves the bar showing.
				if(e != null) {
					Log.e(TAG, "Get Content Feed", e);
				}
				else if(r != null) {
					mFbArticles.clear();
					mProgressBarOne.setVisibility(View.GONE);
					mFbArticles.addAll(r);
					mFbAdapter.notifyDataSetChanged();
                    // The list is made INVISIBLE and shown only if articles arrived, so an empty
                    // feed keeps the list's space but draws nothing.
                    mFbList.setVisibility(View.INVISIBLE);

                    if(mFbArticles.size() > 0) {
                        mFbList.setVisibility(View.VISIBLE);
                    }
				}
			}
		});
		else {
			// With no client feed to wait for, its progress bar is hidden at once.
			mProgressBarOne.setVisibility(View.GONE);
		}

		// Health news needs the resource flag and a package name without the second marker.
		if(getResources().getBoolean(R.bool.enable_health_day) && !getPackageName().contains("lima")) {
            HTTPService.getContentFeed(this, "health_news",userId,new FutureCallback<ArrayList<NewsArticle>> () {
				@Override
				public void onCompleted(Exception e, final ArrayList<NewsArticle> r) {
					if(e != null) {
						Log.e(TAG, "Issue on getting content feed", e);
					}
					else if(r != null) {
						mNewsArticles.clear();
						mProgressBarTwo.setVisibility(View.GONE);
						mNewsList.setVisibility(View.VISIBLE);
						mNewsArticles.addAll(r);
						mNewsArticleAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	private void loadPersonalMessages() {
		MessageStore ms = new MessageStore(this, mUserProfile);
		ms.getHistory(new UserDataStore.ArrayResponse<Message>() {
			@Override public void onSuccess(ArrayList<Message> responses){
				// Only a non-empty response replaces mMessages. An empty or null one hides the
				// list but leaves the old messages in the adapter.
				if(responses != null && responses.size() >= 1) {
					mMessages.clear();
					mMessages.addAll(responses);
					mMessageAdapter.notifyDataSetChanged();
					if(mMessages.size() == 0) {
						mMessagesList.setVisibility(View.GONE);
					} else {
						mMessagesList.setVisibility(View.VISIBLE);
					}
				}
				else {
					mMessagesList.setVisibility(View.GONE);
				}
			}
		});
	}
	private void performTaggedAction(View v ) {
		// Any exception, including a tag that is not a CustomAction, is printed instead of thrown.
		try {
			performCustomAction((CustomAction)v.getTag());
		} catch( Exception e ) {
			e.printStackTrace();
		}
	}

	private void setUpTopDrawer(){
		// Rebuilds the grid of hospital actions from resources on each call, which happens on
		// resume and on message broadcasts.
		final List<CustomAction> customJunkDrawerActions = MenuConflater.inflateFromResources(this,
				R.array.hospital_menu,
				R.array.hospital_menu_activity,
				R.array.hospital_menu_tracker,
				R.array.hospital_menu_transparent_icons,
				R.array.hospital_menu_colors);
		mGridAdapter =new GridMenuAdapter(this,customJunkDrawerActions);
		mGridView.setExpanded(true);
		mGridView.setAdapter(mGridAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				//handle grid clicks
				if(!customJunkDrawerActions.get(pos).getAction().contains("HomeActivity"))
					click(v);
			}

		});
	}

	/**
	 * Toggles the easy add tracker entry panel.
	 */
	private void handleEasyAdd(boolean backPressed) {
        // With no user id, the stored user data and flags are reset and the first-launch screen is
        // opened. The panel is toggled afterwards in either case.
        if(mPersistence.getUserID() == null || mPersistence.getUserID().length() == 0) {
            mPersistence.removeUserProfile(mPersistence.getUserID());
            mPersistence.setPreviousUserID(mPersistence.getUserID());
            mPersistence.setNewsPersonalized(false);
            mPersistence.setAutoSync(false);
            mPersistence.setNewUserSignIn(false);
            mPersistence.clearUserID();
            showFirstLaunchScreen();
        }

		// backPressed forces the panel closed, and otherwise the panel flips. bringToFront keeps
		// the opened panel above its sibling views.
		if(mIsTrackerEntryVisible || backPressed) {
			mIsTrackerEntryVisible = false;
			mTrackerEntryContainer.setVisibility(View.GONE);
		} else {
			mIsTrackerEntryVisible = true;
			mTrackerEntryContainer.setVisibility(View.VISIBLE);
			mTrackerEntryContainer.bringToFront();
		}
	}

	/**
	 * Sets a blurred copy of content as the background of target.
	 * @param content
	 * @param target
	 */
	private void setBlurBackground(View content, View target)
	{
		Integer i = Integer.valueOf(Build.VERSION.SDK_INT);

		// SDK levels above 16 blur the content into a bitmap background, since View.setBackground
		// needs API 16. Older levels set the window's blur flag instead.
		if(i > 16) {
			target.setBackground(new BitmapDrawable(getResources(),BlurBuilder.blur(content)));
		}
		else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		}


	}

	private void checkFlags() {
		// Track the first time this app is installed
		if(!mPersistence.isAlreadyInstalled()) {
			mMixpanelService.addEvent("App Installed").track();
			mPersistence.setInstalled(true);
		}

		// Until the upgraded flag is set, each onCreate clears the stored user id and related
		// settings, then opens the first-launch screen or the terms dialog.
		if(!mPersistence.isUpgraded()) {
		    mPersistence.removeUserProfile(mPersistence.getUserID());
		    mPersistence.setPreviousUserID(mPersistence.getUserID());
		    mPersistence.setNewsPersonalized(false);
		    mPersistence.setAutoSync(false);
		    mPersistence.setNewUserSignIn(false);
		    mPersistence.clearUserID();

			if(mPersistence.isTermsAccepted()) {
				showFirstLaunchScreen();
			}
			else {
				showTerms();
			}
		}

		// Example: signup not skipped, a token present, isMigrated true but isOldMigrated false,
		// so SendMRemedyDB runs. It runs until all three migration flags are true.
		if (!mPersistence.isSignupSkipped() && mUserProfile.getAccessToken() != null
				&& (!mPersistence.isMigrated() || !mPersistence.isPastMigrated() || !mPersistence.isOldMigrated())) {

			HTTPService.SendMRemedyDB(this, mUserProfile, mPersistence);
		}
	}

	/**
	 * Helper method for simple initializing the drawer against suggested behaviors.
	 */
	private void initDrawer() {
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.transparent_48);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
		// initDrawerLogo must run before setDrawerListener, because it creates mDrawerToggle.
		initDrawerLogo();
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// The drawer gets its filled adapter from initialize, which refresh calls.
		mDrawerList.setAdapter(mHospitalMenuAdapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
	}

	private void initTrackers() {
		mHospitalMenuAdapter = new HospitalMenuAdapter(this, mCustomActions);
		// The tracker strip's actions come from the tracker_menu array resources, and their taps
		// go to this activity's HListView onItemClick.
		List<CustomAction> customActions = MenuConflater.inflateFromResources(this,R.array.tracker_menu,
				R.array.tracker_menu_activity ,
				R.array.tracker_menu_tracker,
				R.array.tracker_menu_transparent_icons,
				R.array.tracker_menu_home_colors);

		final HealthTrackerMenuAdapter homeMenuAdapter = new HealthTrackerMenuAdapter(this, customActions);

		mTrackerList.setAdapter(homeMenuAdapter);

		mTrackerList.setOnItemClickListener(this);

		// The strip slides in over 1200 ms, starting when the list is next drawn.
		AnimationSet set = new AnimationSet(this,null);
		set.addAnimation(AnimationUtils.makeInAnimation(this, false));
		set.setDuration(1200);
		mTrackerList.setAnimation(set);
	}

	private void initNewsAndMessages() {
		mNewsArticleAdapter = new NewsArticleAdapter(this, mNewsArticles);
		mFbAdapter = new NewsArticleAdapter(this,mFbArticles);
		mMessageAdapter = new MessageAdapter(this, mMessages);

		// Headers are added before setAdapter below, which ListView requires on older platforms.
		FrameLayout header1 = (FrameLayout)getLayoutInflater().inflate(R.layout.healthnews_header, null);
		mNewsList.setOnItemClickListener(this);
		mNewsList.addHeaderView(header1);
		mNewsList.setExpanded(true);

		mMessagesList.setOnItemClickListener(this);
		mMessagesList.addHeaderView(setHeaderforContentListWithTitle("Messages"));
		mMessagesList.setExpanded(true);

		mFbList.addHeaderView(setHeaderforContentListWithTitle(String.format(getString(R.string
				.hospital_updates),getString(R.string.hospital_name))));
		// Now we load in the news

		loadHealthDayNewsFeed();
		// Loading starts before setAdapter below, but the adapters already exist, so the callbacks
		// can notify them.
		loadPersonalMessages();

		// Builds whose bundle id contains the marker keep the client list hidden and give it no
		// adapter.
		if(!getString(R.string.bundle_id).contains("ah-aco-patient")) {
			mFbList.setOnItemClickListener(this);
			mFbList.setExpanded(true);
			mFbList.setAdapter(mFbAdapter);
		}
		else {
			mFbList.setVisibility(View.GONE);
		}

		mMessagesList.setAdapter(mMessageAdapter);
		mNewsList.setAdapter(mNewsArticleAdapter);
	}

	private FrameLayout setHeaderforContentListWithTitle(String title) {
		Log.d("TITLE",title);
		// Each content list gets its own inflated header with the given title. Inflating with a
		// null parent leaves the layout params to the list.
		FrameLayout header = (FrameLayout)getLayoutInflater().inflate(R.layout.healthnews_header, null);
		TextView headerView = (TextView)header.findViewById(R.id.title);
		headerView.setText(title);

		return header;
	}

	/**
	 * Adds the health snapshot fragment.
	 */
	private void initSnapshot() {
		// Tagged SNAPSHOT so clearSnapshot can find it and remove it in onPause. Each onResume
		// that calls this adds a new instance.
		mFragManager.beginTransaction().add(R.id.snapshot_container, HealthSnapshotFragment.newInstance(),
				"SNAPSHOT").commit();
	}

	private void initDrawerLogo() {
		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(this,                  /* host Activity */
				mDrawerLayout,         /* DrawerLayout object */
				R.drawable.ic_menu_gear_big,  /* nav drawer image to replace 'Up' caret */
				R.string.drawer_open,  /* "open drawer" description for accessibility */
				R.string.drawer_close  /* "close drawer" description for accessibility */
		) {
			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				// Keeps the opened drawer above the other children of the layout.
				drawerView.bringToFront();
				invalidateOptionsMenu(); // calls onPrepareOptionsMenu()
			}
		};
		// syncState sets the icon to match the drawer's current open or closed state.
		mDrawerToggle.syncState();
	}

	private void clearSnapshot() {
		// Finds the snapshot by tag. Nothing happens if none was added, for example when onResume
		// showed terms instead.
		Fragment snapFrag = mFragManager.findFragmentByTag("SNAPSHOT");

		if(snapFrag != null)
			mFragManager.beginTransaction().remove(snapFrag).commit();
	}
}
