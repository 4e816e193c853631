/*
 * Runs the home screen, which holds a side drawer of actions, a horizontal tracker strip, a
 * pull-down grid of hospital menu actions, news, client-feed and message lists, and an overlay for
 * quick tracker entry. onCreate reads the stored profile and runs first-launch checks before
 * inflating and binding views. onResume then reloads feeds and messages, rebuilds the grid and its
 * touch listeners, and registers receivers; after that it either refreshes content or sends the
 * user to terms or first launch. Every menu entry is a CustomAction, and its fragment, intent or
 * menu strategy decides what a tap does. SharedPersistence supplies the user ID, profile and
 * flags, and several branches test whether the stored ID has at least four characters.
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
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belvarel.adapters.HealthTrackerMenuAdapter;
import com.belvarel.adapters.HospitalMenuAdapter;
import com.belvarel.adapters.MessageAdapter;
import com.belvarel.adapters.TopDrawerAdapter;
import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.common.ExpandableHeightListView;
import com.belvarel.common.ui.OnRefreshListener;
import com.belvarel.common.ui.SectionedListAdapter;
import com.belvarel.common.ui.touchlisteners.BaseTouchListener;
import com.belvarel.common.ui.touchlisteners.GridTouchListener;
import com.belvarel.common.ui.touchlisteners.NewsListTouchListener;
import com.belvarel.common.ui.touchlisteners.TrackerTouchListener;
import com.belvarel.medical.Constants;
import com.belvarel.medical.NOTIFICATIONS;
import com.belvarel.medical.R;
import com.belvarel.medical.http.MessageStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.library.HealthLibraryActivity;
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
import com.belvarel.modules.LaunchActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;
import com.belvarel.services.network.HTTPService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;
import com.squareup.otto.Bus;

import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

/**
 * Both the platform AdapterView listener and the horizontal list's own AdapterView listener are
 * implemented, hence two onItemClick overloads. The other interfaces receive drawer open and
 * close, top-drawer and snapshot callbacks.
 */
public class LaunchActivity extends DeprecatedAxialBaseActivity implements AdapterView.OnItemClickListener,
        OnRefreshListener, it.sephiroth.android.library.widget.AdapterView.OnItemClickListener,
        BaseTouchListener.OnAxialHomeTouchListener, TopDrawerAdapter.TopDrawerListener,
        HealthSnapshotFragment.OnFragmentInteractionListener {
    /**
     * These five fields are assigned by the generated injection adapter, which then injects the
     * superclass members. onCreate uses them right after super.onCreate.
     */
    @Inject SharedPersistence mPersistence;
    @Inject LaunchActivityUtils mUtils;
    @Inject Bus mBus;
    @Inject JobManager mJobManager;
    @Inject MixpanelService mMixpanelService;

    /**
     * These are bound by ButterKnife.inject in onCreate, after setContentView, and stay null
     * before that call.
     */
    @InjectView(R.id.initial_drag_hint) TextView mInitialDragHint;
    @InjectView(R.id.progress_bar) ProgressBar mProgressBar;
    @InjectView(R.id.gridview) GridView mGridView;
    @InjectView(R.id.drawer_top) DrawerLayout mDrawerLayout;
    @InjectView(R.id.left_drawer) ListView mDrawerList;
    @InjectView(android.R.id.list) ExpandableHeightListView mNewsList;
    @InjectView(R.id.message_list) ExpandableHeightListView mMessagesList;
    @InjectView(R.id.trackers) HListView mTrackerList;
    @InjectView(R.id.drag_hint) TextView mDragHint;
    @InjectView(R.id.fb_list) ExpandableHeightListView mFbList;
    @InjectView(R.id.easy_add_container) FrameLayout mTrackerEntryContainer;

    private final SectionedListAdapter mListAdapter = new SectionedListAdapter();

    /**
     * This is the grid height declared in the layout. setUpTopDrawer resets the grid to it on
     * every resume and hands it to the touch listeners as the closed height.
     */
    private int mOriginalGridHeight;

    private UserProfile mUserProfile;
    /**
     * Both are static, so the drawer's open state and minimum height outlive a single instance of
     * this activity. New touch listeners start from this open state.
     */
    private static int junkDrawerMinHeight;
    private static boolean junkDrawerOpen = false;
    /**
     * Holds the number of hospital menu actions. Four or fewer hides the initial hint and makes
     * the top grid non-openable.
     */
    private int mJunkItemCount;

    private HospitalMenuAdapter mHospitalMenuAdapter;

    private final ArrayList<NewsArticle> mNewsArticles = new ArrayList<NewsArticle>();
    private final ArrayList<Message> mMessages = new ArrayList<Message>();
    private MessageAdapter mMessageAdapter;
    private NewsArticleAdapter mNewsArticleAdapter;
    private NewsListTouchListener mNewsListTouchListener;
    private TrackerTouchListener mTrackerTouchListener;
    private GridTouchListener mGridTouchListener;

    private ActionBarDrawerToggle mDrawerToggle;
    private TopDrawerAdapter mGridAdapter;

    /**
     * The same list object is passed to each HospitalMenuAdapter. setupSideMenuContents refills it
     * in place rather than replacing it.
     */
    private List<CustomAction> mCustomActions = new ArrayList<>();

    /**
     * Keyed by fragment ID. initialize appends the fragment of each action that has one.
     */
    private SparseArray<Fragment> mFragmentArray = new SparseArray<Fragment>();
    private final ArrayList<NewsArticle> mFbArticles = new ArrayList<NewsArticle>();
    private NewsArticleAdapter mFbAdapter;

    /**
     * True while the quick-entry overlay is showing. handleEasyAdd toggles it, and onBackPressed
     * uses it to close the overlay instead of leaving the screen.
     */
    private boolean mIsTrackerEntryVisible = false;

    /**
     * Captured when the activity object is built. It is used to add the snapshot fragment in
     * onResume and to remove it in onPause.
     */
    private FragmentManager mFragManager = getFragmentManager();


    private final String TAG = "Launch Activity";

	/** Called when the activity is first created. */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		// Ordering matters here. Injected services are used first, checkFlags touches only
		// storage, analytics and navigation, and no view field may be touched until
		// ButterKnife.inject has run below.
		super.onCreate(savedInstanceState);

        Constants.initAppConstants(this);
        // Unregistered in onDestroy.
        mBus.register(this);
        mMixpanelService.registerNonUserSuperProperties();

        // Read before checkFlags, which calls getAccessToken on this profile when it exists.
        mUserProfile = mPersistence.readDefaultUserProfile();
        checkFlags();

		setContentView(R.layout.launch);
        ButterKnife.inject(this);
        setTitle(R.string.empty);

        // Some package name variants get the blurred background drawable.
        if (getPackageName().contains("parrish")) {
            mDrawerLayout.setBackgroundResource(R.drawable.blur_bg);
        }

        // The stored flag decides whether the first-run drag hint shows at all. The hint may still
        // be hidden further down when the grid holds too few items.
        if (!mPersistence.isInitialDrawerHintVisible()) {
            mInitialDragHint.setVisibility(View.GONE);
        }

        // getActionBar is dereferenced directly, so the theme must provide an action bar.
        ActionBar bar = getActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setHomeButtonEnabled(true);
        bar.setIcon(R.drawable.transparent_48);
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);

        // Opening or closing the drawer invalidates the options menu so onPrepareOptionsMenu runs
        // again. An opened drawer is also raised above its siblings.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.drawable.ic_menu_gear_big,  /* nav drawer image to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        ) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerView.bringToFront();
                invalidateOptionsMenu();
            }

        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerList.setAdapter(mHospitalMenuAdapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // Read before any touch listener can resize the grid, so this is the height the layout
        // declares.
        mOriginalGridHeight = mGridView.getLayoutParams().height;

        // initialize builds a new hospital drawer adapter over mCustomActions, rebinds the drawer
        // list to it and fills the actions.
        initialize();

        mHospitalMenuAdapter = new HospitalMenuAdapter(this, mCustomActions);

        // The tracker strip is built from five parallel resource arrays: titles, activities,
        // trackers, transparent icons and colors.
        List<CustomAction> customActions = MenuConflater.inflateFromResources(this, R.array.tracker_menu, R.array.tracker_menu_activity,R.array.tracker_menu_tracker, R.array.tracker_menu_transparent_icons, R.array.tracker_menu_colors);

        HealthTrackerMenuAdapter homeMenuAdapter = new HealthTrackerMenuAdapter(this, customActions);
        mTrackerList.setAdapter(homeMenuAdapter);
        mTrackerList.setOnItemClickListener(this);

        // The tracker strip slides in over 1200 ms.
        AnimationSet set = new AnimationSet(this, null);
        set.addAnimation(AnimationUtils.makeInAnimation(this, false));
        set.setDuration(1200);
        mTrackerList.setAnimation(set);

        // setUpTopDrawer only runs in onResume, so the item count is read here for the hint check.
        mJunkItemCount = MenuConflater.inflateFromResourcesWithKeys(this, R.array.hospital_menu, R.array.hospital_menu_activity, R.array.hospital_menu_tracker, R.array.hospital_menu_icon).size();
        // Example: five hospital menu items leave the hint as the stored flag set it, while four
        // items hide it. Certain package variants hide it regardless of count.
        if (getPackageName().contains("avera") || mJunkItemCount <= 4) {
            mInitialDragHint.setVisibility(View.GONE);
        }

        mListAdapter.clearSections();

        // Inflated with a null parent, so the header's root layout parameters are not resolved
        // against a parent here.
        FrameLayout header = (FrameLayout) getLayoutInflater().inflate(R.layout.healthnews_header, null);

        mNewsList.addHeaderView(header);
        // The hospital name string is formatted into the hospital updates title, and the result
        // becomes the client-feed list's header.
        mFbList.addHeaderView(setHeaderforContentListWithTitle(String.format(getString(R.string.hospital_updates), getString(R.string.hospital_name))));

        // The entry grid is added once; the container starts hidden until handleEasyAdd shows it.
        getFragmentManager().beginTransaction().add(R.id.easy_add_container, TrackerEntryGridFragment.newInstance(), "TRACKER_ADD").commit();
        mTrackerEntryContainer.setVisibility(View.GONE);

        // Raised above its siblings so the overlay draws over the lists once it is shown.
        mTrackerEntryContainer.bringToFront();

        NOTIFICATIONS.UpdateNotifications(LaunchActivity.this, mPersistence);
    }

    @OnClick(R.id.search_health)
    public void openHealthLib() {
        Intent i = new Intent(LaunchActivity.this, HealthLibraryActivity.class);
        startActivity(i);
    }

    /**
     * The module is constructed with this activity, so bindings it provides can reach the
     * activity.
     */
    @Override
    public List<Object> getModules() {
        return Arrays.<Object>asList(new LaunchActivityModule(this));
    }

    /**
     * Undoes onCreate's bus registration and flushes queued analytics events. The object graph
     * reference is dropped after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMixpanelService.flush();
        mBus.unregister(this);
        mObjectGraph = null;
    }

    /**
     * Back first closes an open quick-entry overlay, and the default behavior runs only when the
     * overlay is hidden. The drawer indicator is re-enabled in both cases, undoing click and
     * onPause.
     */
    @Override
    public void onBackPressed() {
        if (mIsTrackerEntryVisible == true) {
            handleEasyAdd(true);
        } else {
            super.onBackPressed();
        }
        mDrawerToggle.setDrawerIndicatorEnabled(true);
    }

    /**
     * The receivers registered in onResume are unregistered here, so the two calls must stay
     * paired: unregistering a receiver that was never registered throws IllegalArgumentException.
     * The snapshot fragment is removed so the next onResume adds only one.
     */
    @Override
    public void onPause() {
        mDrawerToggle.setDrawerIndicatorEnabled(false);

        unregisterReceiver(mMessageReceiver);
        unregisterReceiver(mHomeReceiver);

        Fragment snapshot = mFragManager.findFragmentByTag("SNAPSHOT");

        if (snapshot != null) {
            mFragManager.beginTransaction().remove(snapshot).commit();
        }


        super.onPause();
    }

    /**
     * The library action is always hidden and the quick-add action always shown. Both items must
     * exist in the inflated menu, or findItem returns null.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.medical_lib).setVisible(false);
        menu.findItem(R.id.easy_tracker_add).setVisible(true);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * The toggle has to receive configuration changes to keep its indicator in step.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Quick add toggles the entry overlay. Any other item goes to the drawer toggle first, which
     * handles the home button, and then to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.easy_tracker_add:
                handleEasyAdd(false);
                break;
            case R.id.medical_lib:
                Intent i = new Intent(LaunchActivity.this, HealthLibraryActivity.class);
                startActivity(i);
                break;
            default:
                return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Falls back to reading the stored default profile when none is held in memory.
     */
    @Override public UserProfile getUserProfile()  { return mUserProfile != null ? mUserProfile : mPersistence.readDefaultUserProfile(); }
    @Override public SharedPersistence getSharedPersistence() { return mPersistence; }

    /**
     * Inflates the menu that contains the quick-add and library items adjusted in
     * onPrepareOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.nav_drawer_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Fires for broadcasts with action "axial" while the screen is resumed. It reloads messages
     * and rebuilds the top grid.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadPersonalMessages();
            mMessageAdapter.notifyDataSetChanged();
            setUpTopDrawer();
        }
    };

    private BroadcastReceiver mHomeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Called from onCreate before the layout is set. It records the install, wipes stored user
     * state when needed, and triggers the server send for a signed-in profile.
     */
    private void checkFlags() {
        if (!mPersistence.isAlreadyInstalled()) {
            // On first run the install event is sent once, and the flag is set so it is not sent
            // again.
            mMixpanelService.addEvent("App Installed").track();
            mPersistence.setInstalled(true);
        }

        // When neither the upgraded nor the signup-skipped flag is set, stored user state is
        // wiped. setPreviousUserID reads the current ID before clearUserID removes it. Terms or
        // first launch is then shown, depending on whether terms were accepted.
        if (!mPersistence.isUpgraded() && !mPersistence.isSignupSkipped()) {

            mPersistence.removeUserProfile(mPersistence.getUserID());
            mPersistence.setPreviousUserID(mPersistence.getUserID());
            mPersistence.setNewsPersonalized(false);
            mPersistence.setAutoSync(false);
            mPersistence.setNewUserSignIn(false);
            mPersistence.clearUserID();

            if (mPersistence.isTermsAccepted()) {
                showFirstLaunchScreen();
            } else {
                showTerms();
            }
        }

        // SendMRemedyDB runs only when all of these hold: a profile with a token exists, signup
        // was not skipped, and at least one of the three migration flags is unset.
        if (!mPersistence.isSignupSkipped() && mUserProfile != null && mUserProfile.getAccessToken() != null ) {
            if (!mPersistence.isMigrated() || !mPersistence.isPastMigrated() || !mPersistence.isOldMigrated()) {
                HTTPService.SendMRemedyDB(this, mUserProfile, mPersistence);
            }
        }
    }

    /**
     * Runs on every return to the screen. It rebuilds adapters and reloads feeds, resets the
     * quick-entry overlay to hidden, and rebuilds the top grid with fresh touch listeners seeded
     * from the static open state.
     */
    public void onResume() {
        initNewsAndMessages();
        setUpTopDrawer();
        mIsTrackerEntryVisible = false;
        mTrackerEntryContainer.setVisibility(View.GONE);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                click(v);
            }
        });

        // These registrations are paired with the unregister calls in onPause.
        registerReceiver(mMessageReceiver, new IntentFilter("axial"));
        registerReceiver(mHomeReceiver, new IntentFilter("home"));

		// App Opened is tracked only when the intent has no "from" extra and a profile with a
		// token exists. getInterestsOrGoals removes a "from" extra of "signup", so later resumes
		// track it.
		if(!getIntent().hasExtra("from") && mUserProfile != null && mUserProfile.getAccessToken() != null) {
            mMixpanelService.addEvent("App Opened").track();
        }

		mUtils.track();
		
		// The progress bar shows only when the health news flag is on, and the feed callbacks hide
		// it again.
		mProgressBar.setVisibility(getResources().getBoolean(R.bool.enable_health_day) ? View.VISIBLE : View.GONE);
        mNewsList.setVisibility(View.GONE);

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        // Re-read on every resume, so a profile stored by another screen is picked up.
        mUserProfile = mPersistence.readDefaultUserProfile();

		// Example: an empty or three-character ID skips the network fetch and goes to the else
		// branch. A four-character ID with a stored profile fetches the profile, registers
		// analytics properties and refreshes.
		if (mPersistence.getUserID().length() >= 4 && mUserProfile != null) {
			/*
			 *  Null check user's profile object.  If this user is logging in
			 *   after a new install, it's possible that the profile object
			 *   will be null at this point.
			 */

            getProfile(mPersistence);
            mMixpanelService.registerAllUserSuperProperties(mUserProfile);

            if (getResources().getBoolean(R.bool.has_snapshot)){
                initSnapshot();
            }
            refresh();
		}
		else
		{
			// Without a usable ID, content still loads for upgraded or signup-skipped installs.
			// Otherwise the user is sent to terms or first launch.
			if(mPersistence.isUpgraded() || mPersistence.isSignupSkipped()) {
                if (getResources().getBoolean(R.bool.has_snapshot)) {
                    initSnapshot();
                }

                refresh();
            }
            else {
                if (mPersistence.isTermsAccepted()) {
                    showFirstLaunchScreen();
                } else {
                    showTerms();
                }
            }
		}

        super.onResume();
    }


	/**
	 * Rebinds the news adapter, then applies any interests or goals passed from sign-up.
	 */
	public void refresh() {
        mNewsList.setAdapter(mNewsArticleAdapter);

        getInterestsOrGoals();
    }

	/** Sectioned List Adapter click interceptor **/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
        // The item comes from the parent because the header view shifts positions. A header tap
        // gives an object that is neither type, so nothing happens.
        final Object itemAtPosition = parent.getItemAtPosition(position);

		if (itemAtPosition instanceof NewsArticle) {
            final NewsArticle article = (NewsArticle) itemAtPosition;
            startActivity(new Intent(this, NewsArticleActivity.class).putExtra(
                                Constants.BUNDLE_SELECTION_ID,
                                article).putExtra("FROM", "Home Screen"));
        } else if (itemAtPosition instanceof Message) {

			final Message message = (Message) itemAtPosition;

            // The message is marked read on the server with a PUT. Only an error is logged, and
            // navigation below does not wait for the result.
            JsonObject json = new JsonObject();
            json.addProperty("id", message.getId());

            Ion.with(this)
                    .load("PUT",  String.format(getString(R.string.oakz_uri), "user/" + mPersistence.getUserID() + "/messages/read"))
                    .setJsonObjectBody(json)
                    .asJsonObject()
                    .setCallback(new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject jsonObject) {
                            if (e != null) {
                                Log.e(TAG, "News Article Click", e.fillInStackTrace());
                            }
                        }
                    });

            mMixpanelService.addEvent("Push Notification Tapped")
                    .withProperty("Type", message.getType())
                    .withProperty("Title", message.getHeader())
                    .track();

			// Messages flagged by isFromSequenon open the sample tracker with from set to drawer,
			// and all others open MessageActivity. Both receive the message content as the title
			// extra.
			Intent i = message.isFromSequenon() ? new Intent(this, SampleTrackerActivity.class).putExtra("from", "drawer") : new Intent(this, MessageActivity.class);
			startActivity(i.putExtra(Constants.BUNDLE_SELECTION_TITLE, message.getContent()));
		}
	}

    /**
     * Handles a tracker strip tap. The CustomAction is read from the view tag, so the strip
     * adapter must set it.
     */
    @Override
    public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> adapterView, View view, int i, long l) {
        CustomAction action = (CustomAction) view.getTag();
        // An action with an intent and no fragment opens only its own screen, in performTaggedAction.
        if (action.getFragment() != null || action.getIntent() == null) {
            startActivity(new Intent(this, TrackerActivity.class).putExtra("ACTION", action).putExtra("SOURCE", "Home Screen Tracker Icon"));
        }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        if (!getPackageName().contains("avera")) {
            junkDrawerOpen = false;
        }
        // Exactly one activity start happens per tap: TrackerActivity above, or the action's own
        // intent inside performCustomAction. The menu strategy runs only when the action's own
        // intent is not started.
        performTaggedAction(view);
    }

    /**
     * Called by the touch listeners. Both listeners and the static flag are kept in step. Package
     * variants whose grid is hidden never create the listeners, so they skip this.
     */
    @Override
    public void onOpen() {
        if (!getPackageName().contains("avera")) {
            mNewsListTouchListener.setIsJunkDrawerOpen(true);
            mTrackerTouchListener.setIsJunkDrawerOpen(true);
            junkDrawerOpen = true;
        }
    }

    @Override
    public void onClose() {
        if (!getPackageName().contains("avera")) {
            mNewsListTouchListener.setIsJunkDrawerOpen(false);
            mTrackerTouchListener.setIsJunkDrawerOpen(false);
            junkDrawerOpen = false;
        }
    }

    /**
     * Needs a loaded profile; with mUserProfile null this throws a NullPointerException.
     */
    @Override
    public String getAccessToken() {
        return mUserProfile.getAccessToken();
    }

    /**
     * Redraws the grid from its current adapter without rebuilding the action list.
     */
    public void updateTopDrawer() {
        mGridAdapter.notifyDataSetChanged();
    }

	@SuppressWarnings("deprecation")
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            if (mPersistence.isInitialDrawerHintVisible()) mInitialDragHint.setVisibility(View.GONE);
            click(view);
        }
    }

    /** if this is a new user coming in, append their interests **/
    public void getInterestsOrGoals() {

         // Runs only when "from" equals "signup". The interests and goals extras must parse as
         // JSON objects for the casts. weight_goal defaults to 0. Removing "from" stops this from
         // repeating on later refreshes.
         if(getIntent().hasExtra("from") &&
                 getIntent().getStringExtra("from").equals("signup")) {
             JsonParser parser = new JsonParser();
			 JsonObject userInterests =  (JsonObject) parser.parse(getIntent().getStringExtra("interests"));
             JsonObject userGoals =  (JsonObject) parser.parse(getIntent().getStringExtra("goals"));

             int weightGoal = getIntent().getIntExtra("weight_goal", 0);

             mUtils.updateInterestsOrGoals(userInterests, "condition");
             mUtils.updateInterestsOrGoals(userGoals, "goal");
             mUtils.updateWeightGoal(weightGoal);
             getIntent().removeExtra("from");
         }

    }

    /**
     * Shows the terms dialog. Accept stores the flag, and when health news is enabled and the ID
     * is shorter than four characters, it continues to first launch. The cancel button or
     * dismissing the dialog finishes the activity.
     */
    void showTerms() {
        final Dialog d = new Dialog(this, R.style.Theme_App_Light);
        d.setTitle(R.string.terms_and_agreements);
        d.setContentView(R.layout.termsofuse);

        mMixpanelService.addEvent("Screen Viewed")
                .withProperty("Screen Name", "Terms")
                .track();

        View.OnClickListener handleOptions = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.acceptButton:
                        mPersistence.setTermsAccepted(true);
                        d.dismiss();
                        if (getResources().getBoolean(R.bool.enable_health_day)) {
                            if (mPersistence.getUserID().length() < 4) {
                                showFirstLaunchScreen();
                            }
                        }
                        break;
                    default:
                        finish();

                }
            }
        };

        d.findViewById(R.id.cancelButton).setOnClickListener(handleOptions);
        d.findViewById(R.id.acceptButton).setOnClickListener(handleOptions);

        // A missing or unreadable license resource is only logged, and the dialog still shows
        // without text.
        try {
            TextView messageText = (TextView) d.findViewById(R.id.messageEditText);
            messageText.setText(RemoteFileAccess.convertStreamToString(getResources().openRawResource(R.raw.license)));
        } catch (Exception e1) {
            Log.d("TermsOfUse", "License File Not Found");
        }

        d.show();
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

    }

    /* Get updated user profile items from the server */
    public void getProfile(SharedPersistence persistence) {
        // On success the fetched profile replaces the held one but keeps the prior access token,
        // and is stored with that token. Failures are only logged, and auth failures are ignored,
        // leaving the earlier profile in use.
        persistence.getUserProfileFromNetwork(mUserProfile.getAccessToken(), new SharedPersistence.OnProfileUpdate() {
            @Override
            public void onFailure(Exception e) {
                if (e != null) {
                    Log.e(TAG, "Get Profile Failed", e.fillInStackTrace());
                }
            }

            @Override
            public void onAuthFailure() {

            }

            @Override
            public void onSuccess(UserProfile userProfile) {
                String prevAccessToken = mUserProfile.getAccessToken();
                mUserProfile = userProfile;

                mUserProfile.setAccessToken(prevAccessToken);

                mPersistence.updateProfile(prevAccessToken, userProfile);
                // A new toggle replaces the one built in onCreate and is set as the drawer listener.
                mDrawerToggle = new ActionBarDrawerToggle(
                        LaunchActivity.this,                  /* host Activity */
                        mDrawerLayout,         /* DrawerLayout object */
                        R.drawable.ic_menu_gear_big,  /* nav drawer image to replace 'Up' caret */
                        R.string.drawer_open,  /* "open drawer" description for accessibility */
                        R.string.drawer_close  /* "close drawer" description for accessibility */
                ) {
                    public void onDrawerClosed(View view) {
                        super.onDrawerClosed(view);
                        invalidateOptionsMenu();
                    }

                    public void onDrawerOpened(View drawerView) {
                        super.onDrawerOpened(drawerView);
                        drawerView.bringToFront();
                        invalidateOptionsMenu();
                    }

                };
                mDrawerLayout.setDrawerListener(mDrawerToggle);
                // syncState matches the indicator to the drawer's current state. initialize then
                // rebuilds the side menu, so the header entry can show the fetched name and
                // gender.
                mDrawerToggle.syncState();
                initialize();
            }
        });
    }

    /** Performs on the action defined for the item. New activity will be triggered for the item */
    public void performCustomAction(CustomAction item) {

        if (item.getTracker() != null && !"".equalsIgnoreCase(item.getTracker())) {
        }

        // An action with an intent and no fragment is started for a result with the refresh code.
        // Otherwise its menu strategy runs if present, and an action with neither does nothing.
        if (item.getFragment() == null && item.getIntent() != null) {
            startActivityForResult(item.getIntent(), Constants.RESULT_CODE_REFRESH_ACTIVITY);
        } else if (item.getMenuStrategy() != null) {
            item.getMenuStrategy().execute(this);
        }

    }

    /**
     * findViewById returns the same drawer list as mDrawerList. The list is rebound to a fresh
     * adapter before setupSideMenuContents fills the shared actions.
     */
    private void initialize() {

        ListView drawerList = (ListView) findViewById(R.id.left_drawer);
        mHospitalMenuAdapter = new HospitalMenuAdapter(this, mCustomActions);
        drawerList.setAdapter(mHospitalMenuAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        setupSideMenuContents();

        for (CustomAction bean : mCustomActions) {
            Fragment mFragment = bean.getFragment();
            if (mFragment != null) {
                mFragmentArray.append(mFragment.getId(), mFragment);
            }
        }
    }

    /**
     * Requires mUserProfile to be set. The title is the first name, or the personalize string when
     * the name is empty. The target is the profile screen or first launch.
     */
    private CustomAction createUserPersonalizeHeaderAction() {
        String firstName = mUserProfile.getFirstName();

        CustomAction personalizeClickAction = new CustomAction();
        personalizeClickAction.setTitle(getString(R.string.personalize));

        // Example: gender "F" gives the female icon, while "M", empty or null give the male icon.
        final int drawerPic = !StringUtils.isBlank(mUserProfile.getGender()) && !mUserProfile.getGender().equals("M") ? R.drawable.ic_menu_personalize_female_big : R.drawable.ic_menu_personalize_male_big;
        personalizeClickAction.setIcon(drawerPic);


        if (firstName != null && firstName.length() > 0) {
            personalizeClickAction.setTitle(firstName);
        }

        // The profile screen needs an ID of four characters or more, the same sign-in test as
        // elsewhere.
        if (mPersistence.getUserID().length() >= 4 ) {
            personalizeClickAction.setIntent(new Intent(this, ProfileActivity.class));
        } else {
            personalizeClickAction.setIntent(new Intent(this, FirstLaunchActivity.class));
        }

        return personalizeClickAction;
    }

    /**
     * Rebuilds the list from resources on every call, clearing first so entries are not
     * duplicated. The header entry goes to index 0 only when health news is enabled.
     */
    private void setupSideMenuContents() {
        mCustomActions.clear();
        List<CustomAction> customActions = MenuConflater.inflateFromResources(this, R.array.home_menu,
                R.array.home_menu_activity, R.array.home_menu_tracker, R.array.home_menu_icon);
        if (getResources().getBoolean(R.bool.enable_health_day)) customActions.add(0, createUserPersonalizeHeaderAction());
        mCustomActions.addAll(customActions);
        mHospitalMenuAdapter.notifyDataSetChanged();
    }

    /*
         * Click listener for the Side menu options
         */
    private void click(View view) {

        // Handles drawer and grid taps. The indicator is turned off here, and onResume or
        // onBackPressed turns it back on. Any exception, such as a view without a CustomAction
        // tag, is logged and swallowed.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mGridView.clearAnimation();
        if (!getPackageName().contains("avera")) {
            junkDrawerOpen = false;
        }

        try {
            mDrawerLayout.closeDrawers();
            CustomAction item = (CustomAction) view.getTag();
            // The event is built and tracked here.
            mMixpanelService.addEvent("Drawer Item Tapped").withProperty("Item Name", item.getTitle()).track();
            if (item.getTracker() != null && !"".equalsIgnoreCase(item.getTracker())) {
             }

            Fragment fragment = item.getFragment();
            if (fragment == null && item.getIntent() != null) {
                startActivityForResult(item.getIntent(), Constants.RESULT_CODE_REFRESH_ACTIVITY);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            if (fragment != null) {
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // The back stack entry is named by the action title, so back returns to the
                // previous container fragment.
                ft.addToBackStack(item.getTitle());

                Fragment fragmentById = fragmentManager.findFragmentById(R.id.container);

                // If a fragment of the same class already sits in the container, the method
                // returns early. No commit happens and the menu strategy is skipped.
                if ((fragmentById != null) && fragmentById.getClass().equals(fragment.getClass())) {
                    return;
                } else {
                    if (fragmentById != null)
                        ft.remove(fragmentById);
                    ft.add(R.id.container, fragment);
                    ft.commit();
                }
            }

            if (item.getMenuStrategy() != null) {
                item.getMenuStrategy().execute(this);
            }

        } catch (Exception e) {
            Log.e(TAG, "Moving activity from drawer", e.fillInStackTrace());
		}
	}

    /**
     * FLAG_ACTIVITY_NO_HISTORY keeps first launch off the back stack once the user leaves it.
     */
    private void showFirstLaunchScreen() {
        startActivity(new Intent(LaunchActivity.this, FirstLaunchActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
    }

    /*
     * Loads the client news and health news content feeds into their lists
     */
    private void loadHealthDayNewsFeed() {
            // Runs only with health news enabled. It requests the client feed, skipped for one
            // bundle ID, and the health feed. Each callback replaces its backing list in place and
            // notifies its adapter.
            if (getResources().getBoolean(R.bool.enable_health_day)) {
                String userID = mPersistence.getUserID();

                if (!getString(R.string.bundle_id).contains("ah-aco-patient")) {
                    HTTPService.getContentFeed(this, "client_news", userID, new FutureCallback<ArrayList<NewsArticle>>() {
                        @Override
                        public void onCompleted(Exception e, ArrayList<NewsArticle> newsArticles) {
                            if (e != null) {
                                Log.e(TAG, "Getting Content Feed", e.fillInStackTrace());
                            } else {
                                if (newsArticles != null) {
                                    mFbArticles.clear();
                                    mProgressBar.setVisibility(View.GONE);
                                    mFbArticles.addAll(newsArticles);
                                    mFbAdapter.notifyDataSetChanged();
                                    mFbList.setVisibility(View.GONE);
                                    // The client list is hidden first and shown again only for a
                                    // non-empty result, so an empty feed does not show a lone
                                    // header.
                                    if (mFbArticles.size() > 0) {
                                        mFbList.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    });
                }

                HTTPService.getContentFeed(this, "health_news", userID, new FutureCallback<ArrayList<NewsArticle>>() {
                    @Override
                    public void onCompleted(Exception e, ArrayList<NewsArticle> newsArticles) {
                        // The bar is hidden on every outcome of the health feed, including errors.
                        mProgressBar.setVisibility(View.GONE);
                        if (e != null) {
                            Log.e(TAG, "Getting content feed health news", e.fillInStackTrace());
                        } else {
                            if (newsArticles != null) {
                                mNewsArticles.clear();
                                mNewsList.setVisibility(View.VISIBLE);
                                mNewsArticles.addAll(newsArticles);
                                mNewsArticleAdapter.notifyDataSetChanged();
                            }

                        }
                    }
                });
            }

    }

    /**
     * Inflates the same header layout used for news and sets its title view to the given text.
     */
    private FrameLayout setHeaderforContentListWithTitle(String text) {
        FrameLayout header = (FrameLayout) getLayoutInflater().inflate(R.layout.healthnews_header, null);
        TextView title = (TextView) header.findViewById(R.id.title);
        title.setText(text);
        return header;
    }

    /**
     * Adapters are recreated on every resume over the same backing lists, so data already loaded
     * stays visible until the callbacks replace it.
     */
    private void initNewsAndMessages() {
        mNewsArticleAdapter = new NewsArticleAdapter(this, mNewsArticles);
        mFbAdapter = new NewsArticleAdapter(this, mFbArticles);
        mMessageAdapter = new MessageAdapter(this, mMessages);

        mNewsList.setOnItemClickListener(this);
        mNewsList.setExpanded(true);
        mMessagesList.setOnItemClickListener(this);
        mMessagesList.setExpanded(true);

        // Both loads are asynchronous and notify the adapters created above, so those adapters
        // must exist before these calls.
        loadPersonalMessages();
        loadHealthDayNewsFeed();

        if (!getString(R.string.bundle_id).contains("ah-aco-patient")) {
            mFbList.setOnItemClickListener(this);
            mFbList.setExpanded(true);
            mFbList.setAdapter(mFbAdapter);
        } else {
            mFbList.setVisibility(View.GONE);
        }

        mMessagesList.setAdapter(mMessageAdapter);
        mNewsList.setAdapter(mNewsArticleAdapter);
    }

    /**
     * Fetches message history for the held profile. A null response hides the list, while an empty
     * one leaves visibility unchanged.
     */
    private void loadPersonalMessages() {
        MessageStore messageStore = new MessageStore(this, mUserProfile);

        messageStore.getHistory(new UserDataStore.ArrayResponse<Message>() {

            @Override
            public void onSuccess(ArrayList<Message> response) {

                if (response == null) {
                    mMessagesList.setVisibility(View.GONE);
                } else {
                    mMessages.clear();
                    mMessages.addAll(response);
                    mMessageAdapter.notifyDataSetChanged();
                    mListAdapter.notifyDataSetChanged();
                    if (mMessages.size() > 0) mMessagesList.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /* Trigger the action tagged with the view */
    private void performTaggedAction(View v) {
        // Exceptions from a missing or wrong tag, or from the action itself, are logged and
        // swallowed so a tap cannot crash the screen.
        try {
            CustomAction tag = (CustomAction) v.getTag();
            performCustomAction(tag) ;

        } catch (Exception e) {
            Log.e(TAG, "Perform Tagged Action", e.fillInStackTrace());
        }
    }

    /**
     * The grid is reset to its original height and the hospital actions are reloaded into a new
     * adapter. Variants that show the grid get new touch listeners seeded with the static height
     * and open state, and the news listener also receives the item count.
     */
    private void setUpTopDrawer() {


        // Layout params are edited directly, so the new height takes effect at the next layout
        // pass.
        mGridView.getLayoutParams().height = mOriginalGridHeight;
        junkDrawerMinHeight = mOriginalGridHeight;
        List<CustomAction> customJunkDrawerActions = MenuConflater.inflateFromResourcesWithKeys(this, R.array.hospital_menu, R.array.hospital_menu_activity, R.array.hospital_menu_tracker, R.array.hospital_menu_icon);
        mJunkItemCount = customJunkDrawerActions.size();

        mGridAdapter = new TopDrawerAdapter(customJunkDrawerActions, this);
        mGridView.setAdapter(mGridAdapter);

        if (getPackageName().contains("avera")) {
            mGridView.setVisibility(View.GONE);
        } else {

            mTrackerTouchListener = new TrackerTouchListener(junkDrawerMinHeight, junkDrawerOpen, mPersistence, mInitialDragHint, mGridView, this);
            mNewsListTouchListener = new NewsListTouchListener(junkDrawerMinHeight, junkDrawerOpen, mPersistence, mDragHint, mInitialDragHint, mGridView, mJunkItemCount, this);
            mGridTouchListener = new GridTouchListener(junkDrawerMinHeight, junkDrawerOpen, mPersistence, mInitialDragHint, mGridView, this);

            // Example: five actions allow drag-open, while four or fewer mark all three listeners
            // not openable.
            if (mJunkItemCount <= 4) {
                mTrackerTouchListener.setOpenable(false);
                mNewsListTouchListener.setOpenable(false);
                mGridTouchListener.setOpenable(false);
            }

            mTrackerList.setOnTouchListener(mTrackerTouchListener);

            mGridView.setOnTouchListener(mGridTouchListener);

            mNewsList.setOnTouchListener(mNewsListTouchListener);
        }
    }

    /**
     * A null or empty user ID first wipes stored user state as checkFlags does and opens first
     * launch. The overlay is then toggled either way.
     */
    private void handleEasyAdd(boolean backPressed) {
        if(mPersistence.getUserID() == null || mPersistence.getUserID().length() == 0) {
            mPersistence.removeUserProfile(mPersistence.getUserID());
            mPersistence.setPreviousUserID(mPersistence.getUserID());
            mPersistence.setNewsPersonalized(false);
            mPersistence.setAutoSync(false);
            mPersistence.setNewUserSignIn(false);
            mPersistence.clearUserID();

            showFirstLaunchScreen();
        }

        if (mIsTrackerEntryVisible == false && backPressed == false) {
            mIsTrackerEntryVisible = true;
            mTrackerEntryContainer.setVisibility(View.VISIBLE);
            mTrackerEntryContainer.bringToFront();
        } else {
            mIsTrackerEntryVisible = false;
            // INVISIBLE keeps the overlay's layout space, unlike the GONE used in onCreate and
            // onResume.
            mTrackerEntryContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds a new snapshot fragment tagged SNAPSHOT. onPause removes it by that tag.
     */
    private void initSnapshot() {
        mFragManager.beginTransaction().add(R.id.snapshot_container, HealthSnapshotFragment.newInstance(), "SNAPSHOT").commit();
    }
}
