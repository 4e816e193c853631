/*
 * Runs the onboarding screen: a swipeable pager of OnboardFragment pages with a circle indicator,
 * plus buttons for sign-up, sign-in and, when configured, skipping straight to a home screen. It
 * logs analytics events through the injected MixpanelService and records a skipped sign-up through
 * the injected SharedPersistence. Resources are returned through AccentHelper so accent colours
 * are overridden. Back moves one page left until the first page is reached. A result from any
 * started activity closes this screen with a refresh result code.
 */
package com.belvarel.medical.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.onboarding.OnboardFragment;
import com.belvarel.medical.onboarding.SignupActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.modules.FirstLaunchActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;
import com.negusoft.holoaccent.AccentHelper;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class FirstLaunchActivity extends DeprecatedAxialBaseActivity implements View.OnClickListener {

    /**
     * The pager widget, which handles animation and allows swiping horizontally to access previous
     * and next wizard steps.
     */
    private ViewPager mPager;

    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter mPagerAdapter;

    @Inject
    MixpanelService mMixpanelService;
    @Inject
    SharedPersistence mPersistence;
    /**
     * Used only by getResources to wrap the framework resources with accent overrides.
     */
    private final AccentHelper mAccentHelper = new AccentHelper();
    /**
     * The number of onboarding pages to show.
     */
    private int mNumPages;


    @Override
    public Resources getResources() {
        // Wrap the accent helper around the resources to override accents
        return mAccentHelper.getResources(this, super.getResources());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.first_launch);
        // App Opened is tracked only when the launching intent has no from extra, while Screen
        // Viewed is tracked on every creation.
        if (!getIntent().hasExtra("from")) {
            mMixpanelService.addEvent("App Opened")
                    .track();
        }

        mMixpanelService.addEvent("Screen Viewed")
                .withProperty("Screen Name", "Intro - Onboarding")
                .track();

        findViewById(R.id.signupButton).setOnClickListener(this);
        findViewById(R.id.signinButton).setOnClickListener(this);
        // The skip button is shown and wired only when the skip_onboarding resource is true;
        // otherwise GONE hides it without leaving layout space.
        findViewById(R.id.skip).setVisibility(View.VISIBLE);

        if (getResources().getBoolean(R.bool.skip_onboarding)) {
            findViewById(R.id.skip).setOnClickListener(this);
        } else {
            findViewById(R.id.skip).setVisibility(View.GONE);
        }

        // Instantiate a ViewPager and a PagerAdapter.
        mNumPages = super.getResources().getInteger(R.integer.num_onboard_views);
        // mNumPages must be set before the adapter is attached, because getCount returns it.
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new OnboardPagerAdapter(getFragmentManager());
        mPager.setAdapter(mPagerAdapter);

        // With zero or one page the indicator is made INVISIBLE, which still keeps its space in
        // the layout.
        if (mNumPages > 1) {
            CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator_circles);
            indicator.setFillColor(getResources().getColor(R.color.intro_text));
            indicator.setRadius(12f);
            indicator.setStrokeColor(0xaad3d3d3);
            indicator.setStrokeWidth(2.8f);
            indicator.setViewPager(mPager);
        } else {
            // one page, don't need indicator
            findViewById(R.id.indicator_circles).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the request or result, this screen reports RESULT_CODE_REFRESH_ACTIVITY to its
        // caller and closes.
        setResult(Constants.RESULT_CODE_REFRESH_ACTIVITY);
        finish();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back goes one page back, or exits on the first page. On exit the home screen is
        // then started as a new task.
        if (mPager.getCurrentItem() == 0) {
            super.onBackPressed();
        } else {
            // From page index 2, back shows index 1; the return skips the home-screen launch
            // below.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            return;
        }
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    /**
     * A simple pager adapter that represents mNumPages {@link OnboardFragment} objects, in
     * sequence.
     */
    private class OnboardPagerAdapter extends FragmentStatePagerAdapter {
        public OnboardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position gets a new OnboardFragment; the state adapter may destroy pages that
            // are off screen and recreate them when the user swipes back.
            return OnboardFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // For example, a count of 3 gives getItem the positions 0, 1 and 2.
            return mNumPages;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signupButton: {
                startActivity(new Intent(this, SignupActivity.class));
                break;
            }
            case R.id.signinButton: {
                startActivity(new Intent(this, LoginActivity.class));
                break;
            }
            case R.id.skip: {
                // Both flags are saved before the home screen starts.
                mPersistence.setSignupSkipped(true);
                mPersistence.setUpgraded(true);
                Intent activity;
                // is_new_home picks HomeActivity when true and LaunchActivity otherwise; this
                // screen is not finished here, so it stays beneath the new one.
                if (getResources().getBoolean(R.bool.is_new_home)) {
                    activity = new Intent(this, HomeActivity.class);
                } else {
                    activity = new Intent(this, LaunchActivity.class);
                }
                startActivity(activity);
            }
        }
    }

    @Override
    public List<Object> getModules() {
        // Supplies FirstLaunchActivityModule, built with this activity, as the screen's module
        // list.
        return Arrays.<Object>asList(new FirstLaunchActivityModule(this));
    }

    /**
     * Opens PersonalizeNewsActivity for a result with the given selection and from=signup.
     * NO_HISTORY keeps it out of the back stack, and its result comes back through
     * onActivityResult, which closes this screen.
     */
    private void startPersonalizeNewsActivity(int selection) {
        startActivityForResult(
                new Intent(this, PersonalizeNewsActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        .putExtra(Constants.BUNDLE_SELECTION_ID, selection)
                        .putExtra("from", "signup"),
                Constants.RESULT_CODE_REFRESH_ACTIVITY
        );
    }
}
