/*
 * Hosts the care team fragment in a single container and records a "Screen Viewed" analytics event
 * on creation. It stays registered on the event bus from onCreate until onDestroy. If no user ID
 * is stored, it clears the stored profile, resets several settings and starts the first-launch
 * screen. Permission results are passed on to whichever fragment currently fills the container.
 */
package com.belvarel.medical.aco;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belvarel.common.AxialBaseFragmentActivity;
import com.belvarel.medical.R;
import com.belvarel.medical.home.FirstLaunchActivity;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.modules.CareTeamActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;
import com.squareup.otto.Bus;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * CareTeamActivity
 * Main activity for Care Team
 */

public class CareTeamActivity extends AxialBaseFragmentActivity {

    @Inject
    SharedPersistence mPersistence;
    @Inject
    Bus mBus;
    @Inject
    MixpanelService mMixpanelService;
    private UserProfile mUserProfile;
    private FragmentManager mFragmentManager = getFragmentManager();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_care_team);

        mUserProfile = mPersistence.readDefaultUserProfile();

        // Paired with unregister in onDestroy, so the bus holds this instance only while the
        // activity is alive.
        mBus.register(this);

        // This runs on every onCreate, including after recreation, so a fresh fragment tagged
        // "CARETEAM" replaces any restored one.
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.left_in, R.anim.right_out)
                .replace(R.id.fragment_container, CareTeamFragment.newInstance(), "CARETEAM")
                .commit();

        if (getIntent().hasExtra("SOURCE")) {
            getIntent().getStringExtra("SOURCE");
        }

        // Track screen viewed
        mMixpanelService.addEvent("Screen Viewed")
                .withProperty("Screen Name", "Care Team")
                .track();

        // A null ID and an empty string such as "" both count as signed out.
        if(mPersistence.getUserID() == null || mPersistence.getUserID().length()==0) {
            // remove user profile / clear
            mPersistence.removeUserProfile(mPersistence.getUserID());
            mPersistence.setPreviousUserID(mPersistence.getUserID());

            // reset settings
            mPersistence.setNewsPersonalized(false);
            mPersistence.setAutoSync(false);
            mPersistence.setNewUserSignIn(false);

            // reload the app
            mPersistence.clearUserID();
            showFirstLaunchScreen();
        }
    }
    private void showFirstLaunchScreen(){
        // NO_HISTORY keeps the first-launch screen off the back stack once the user leaves it; the
        // "from" extra is set to "trackers".
        startActivity(new Intent(this, FirstLaunchActivity.class).putExtra("from","trackers").setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result to the fragment in the container, if one is attached, instead of
        // calling the superclass.
        Fragment fragment = mFragmentManager.findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public List<Object> getModules() {
        return Arrays.<Object>asList(new CareTeamActivityModule(this));
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, so no bus event reaches an activity that is
        // being destroyed.
        mBus.unregister(this);
        super.onDestroy();
    }

    @Nullable
    @Override
    public ComponentName getCallingActivity() {
        return super.getCallingActivity();
    }
}
