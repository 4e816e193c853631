/*
 * Shows swipeable tabs, one per CustomAction read from resource arrays; each tab is the action's
 * own fragment or a ButtonFragment that performs the action. Each page selection is reported to
 * Mixpanel with a source string recording how the user got there: the SOURCE extra, "Scrolling"
 * after a touch, or a fixed value after each event. A menu item toggles an entry-grid fragment
 * shown in easy_add_container, with mIsTrackerEntryVisible tracking its state. On resume, a
 * missing user id clears profile preferences and opens the first-launch screen. On a fresh start,
 * a delayed task selects the tab named by an ACTION extra.
 */
package com.belvarel.medical.tracker;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.common.deprecated.utils.FontCache;
import com.belvarel.medical.R;
import com.belvarel.medical.home.FirstLaunchActivity;
import com.belvarel.medical.models.CustomAction;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.utils.MenuConflater;
import com.belvarel.modules.TrackerActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class TrackerActivity extends DeprecatedAxialBaseActivity {

    @Inject
    SharedPersistence mPersistence;

    @Inject
    MixpanelService mMixpanelService;

    @InjectView(R.id.container)
    LinearLayout mContainer;

    @InjectView(R.id.main_screen)
    LinearLayout mMainScreen;

    @InjectView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @InjectView(R.id.pager)
    ViewPager mViewPager;

    @InjectView(android.R.id.list)
    ListView mNewsList;

    @InjectView(R.id.tabs)
    TabPageIndicator mTabPageIndicator;

    @InjectView(R.id.easy_add_container)
    FrameLayout mTrackerEntryContainer;

    /**
     * How the user reached the current page, sent as the Source property of the next screen event;
     * it comes from the SOURCE extra, becomes "Scrolling" on touch, and is reset after each event.
     */
    private String mSource;

    /**
     * One entry per tab; the list index is the page index used by the adapter, trackEvent and the
     * ACTION lookup.
     */
    private List<CustomAction> mCustomActions;

    /**
     * Whether the entry-grid overlay is shown; handleEasyAdd flips it.
     */
    private boolean mIsTrackerEntryVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carousel);
        // This must follow setContentView, since it looks the annotated views up in the inflated
        // layout.
        ButterKnife.inject(this);

        this.overridePendingTransition(R.anim.right_trans_in, R.anim.left_trans_out);

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // The return values are ignored here; each Lato face is only looked up.
        AssetManager assetManager = this.getAssets();
        FontCache.getFont(assetManager, FontCache.LATO_BOLD);
        FontCache.getFont(assetManager, FontCache.LATO_HAIRLINE);
        FontCache.getFont(assetManager, FontCache.LATO_HAIRLINE_ITALIC);
        FontCache.getFont(assetManager, FontCache.LATO_ITALIC);
        FontCache.getFont(assetManager, FontCache.LATO_LIGHT);
        FontCache.getFont(assetManager, FontCache.LATO_REGULAR);

        Intent i = getIntent();
        Bundle extras = i.getExtras();
        if (extras != null) {
            String source = extras.getString("SOURCE");
            mSource = source;
        }
        // The four array resources are combined into the tab list, and the list order fixes the
        // page order.
        mCustomActions = MenuConflater.inflateFromResources(this, R.array.tracker_menu, R.array.tracker_menu_activity, R.array.tracker_menu_tracker, R.array.tracker_menu_icons);

        try {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setDisplayShowHomeEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        getActionBar().setIcon(R.drawable.transparent_48);
        // setDisplayOptions replaces every display option, so only the up affordance and the home
        // icon remain and the title is no longer shown.
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_HOME);
        FragmentManager fragmentManager = getFragmentManager();

        mViewPager.setAdapter(new AllWeightFragmentPagerAdapter(fragmentManager));
        // Keeps two pages on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setVisibility(View.INVISIBLE);

        // The indicator needs the pager to already have an adapter, so this must follow
        // setAdapter.
        mTabPageIndicator.setViewPager(mViewPager);

        // This replaces the page listener the indicator installed on the pager, which is why
        // onPageSelected moves the indicator itself.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                mNewsList.setVisibility(View.GONE);
                // trackEvent reads mSource and then resets it, so the next selection is reported
                // as "Tracker Screen Tracker Icon" unless a touch or a SOURCE extra sets it again.
                trackEvent(i);
                AllWeightFragmentPagerAdapter allWeightFragmentPagerAdapter = (AllWeightFragmentPagerAdapter) mViewPager.getAdapter();
                mTabPageIndicator.setCurrentItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

        });

        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // Returning false leaves the touch to the pager, so this only labels the next
                // selection as coming from scrolling.
                if (action == MotionEvent.ACTION_SCROLL || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_DOWN) {
                    mSource = "Scrolling";
                }
                return false;
            }
        });

        mViewPager.setVisibility(View.VISIBLE);
        if (savedInstanceState == null) {
            // Only a fresh start applies the ACTION extra.
            // Begin intent handling.
            // The tab selection is delayed by 1.2 seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (extras != null) {
                        // The ACTION extra is matched to a tab by title. If its title equals the
                        // title at index 2, page 2 is shown with smooth scrolling and the
                        // indicator follows. A null action or title, or no match, leaves the
                        // current page.
                        CustomAction customAction = (CustomAction) extras.get("ACTION");

                        // search the correct tab, and display it
                        for (int i = 0; i < mCustomActions.size(); i++) {
                            if (customAction == null || customAction.getTitle() == null) {
                                System.out.println("custom action was null");
                                return;
                            }
                            System.out.println("custom action number " + i + customAction.getTitle());
                            if (customAction.getTitle().equals(mCustomActions.get(i).getTitle())) {
                                mViewPager.setCurrentItem(i, true);
                                mTabPageIndicator.setCurrentItem(i);
                                break;
                            }
                        }
                        return;
                    }
                }
            }, 1200);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty user id is treated as logged out: the profile and previous-id entries
        // are written with that same id before clearUserID, and then the first-launch screen
        // opens.
        Log.d("USERID", String.valueOf(mPersistence.getUserID()));
        if ((mPersistence.getUserID()) == null || (mPersistence.getUserID()).length() == 0) {
            // No user id. Assume they are logged out
            // Show first launch screen
            mPersistence.removeUserProfile(mPersistence.getUserID());
            mPersistence.setPreviousUserID(mPersistence.getUserID());
            mPersistence.setNewsPersonalized(false);
            mPersistence.setAutoSync(false);
            mPersistence.setNewUserSignIn(false);
            mPersistence.clearUserID();
            showFirstLaunchScreen();
        }

        // This runs on every resume, so a SOURCE extra in the launch intent overwrites any source
        // set while the user was on this screen.
        if (getIntent().getExtras() != null) {
            mSource = getIntent().getExtras().getString("SOURCE");
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tracker_nav, menu);
        menu.findItem(R.id.easy_tracker_add).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public List<Object> getModules() {

        // The modules this activity adds to its object graph; TrackerActivityModule receives the
        // activity itself.
        return Arrays.<Object>asList(
                new TrackerActivityModule(this)
        );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up navigation goes to the parent activity in the same task.
                NavUtils.navigateUpFromSameTask(this);
                break;
            }
            case R.id.easy_tracker_add:
                handleEasyAdd(false);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed pops the entry-grid transaction if it is on the back stack, or else
        // finishes the activity. handleEasyAdd(true) then only hides the container and clears the
        // flag, without popping a second time.
        super.onBackPressed();
        handleEasyAdd(true);
    }

    private void trackEvent(int index) {

        // For a tab titled Weight, the Screen Name property is "Weight Tracker"; Source can be
        // null when neither a SOURCE extra nor a touch has set it.
        mMixpanelService.addEvent("Screen Viewed")
                .withProperty("Screen Name", mCustomActions.get(index).getTitle() + " Tracker")
                .withProperty("Source", mSource)
                .track();

        // Assume we stayed in the same "Tracker Screen" before
        mSource = "Tracker Screen Tracker Icon";
    }

    private void handleEasyAdd(boolean backPressed) {
        // Opening adds the grid fragment with tag TRACKER_ADD on the back stack, so back or
        // popBackStack removes it. Every other call, whether the grid is already open or back was
        // pressed, closes it.
        if (!mIsTrackerEntryVisible && !backPressed) {
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.easy_add_container, TrackerEntryGridFragment.newInstance(), "TRACKER_ADD")
                    .addToBackStack(null)
                    .commit();
            mIsTrackerEntryVisible = true;
            mTrackerEntryContainer.setVisibility(View.VISIBLE);
        } else {
            if (!backPressed) {
                getFragmentManager().popBackStack();
            }
            mIsTrackerEntryVisible = false;
            mTrackerEntryContainer.setVisibility(View.GONE);
        }
    }

    private void showFirstLaunchScreen() {
        // NO_HISTORY keeps the first-launch screen out of the back stack once the user leaves it.
        startActivity(
                new Intent(this, FirstLaunchActivity.class)
                        .putExtra("from", "trackers")
                        .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        );
    }

    /**
     * Supplies one page per CustomAction, and that action's icon, to the tab indicator.
     */
    private class AllWeightFragmentPagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        public AllWeightFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Actions without a fragment of their own get a ButtonFragment that performs the
            // action on click.
            CustomAction customAction = mCustomActions.get(position);
            Fragment fragment = customAction.getFragment();
            if (fragment == null) {
                fragment = ButtonFragment.newInstance(customAction);
            }
            return fragment;
        }

        @Override
        public int getIconResId(int position) {
            return mCustomActions.get(position).getIcon();
        }

        @Override
        public int getCount() {
            return mCustomActions.size();
        }

        /**
         * With nothing in it, this skips the base class's detach, so pages beyond the offscreen
         * limit stay attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}
