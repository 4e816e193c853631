/*
 * Detail screen for one service: it shows the name and number passed in the launching intent,
 * dials the number when it is tapped, and adds the service to the user's care team or removes it.
 * The add/remove button sends a request through HTTPService. The button changes state only when a
 * CareTeamUpdateEvent arrives on the bus, so handleCareTeamUpdate must be registered before any
 * request is sent. Membership state and the stored member live in CareTeamMemberActivity.
 */
package com.belvarel.medical.contactus;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belvarel.common.ui.widget.Button;
import com.belvarel.common.ui.widget.TextView;
import com.belvarel.events.CareTeamUpdateEvent;
import com.belvarel.medical.R;
import com.belvarel.medical.aco.CareTeamMemberActivity;
import com.belvarel.medical.models.CareTeamMember;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.modules.PhoneInfoActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;
import com.belvarel.services.network.HTTPService;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class PhoneInfoActivity extends CareTeamMemberActivity {

    @Inject MixpanelService mMixpanelService;
    @Inject SharedPersistence mPersistence;
    @Inject Bus mBus;

    private PhoneDirectory mPhoneDirItem;
    private UserProfile mUserProfile;

    @InjectView(R.id.service_name) TextView mServiceName;
    @InjectView(R.id.service_number) TextView mServiceNumber;
    @InjectView(R.id.add_careteam) Button mAddCareTeamButton;

    // info passed in by intent
    private String mServiceId;
    /**
     * Stays null when the intent carries no phone, and callService then does nothing.
     */
    private String mServicePhoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Registered first so that handleCareTeamUpdate receives the results of add and remove
        // requests.
        mBus.register(this);

		setContentView(R.layout.activity_phone_info);
        // Must follow setContentView, because the bound views exist only after the layout is
        // inflated.
        ButterKnife.inject(this);

        setTitle(getString(R.string.services));
        // The default profile decides whose care team later add and remove requests change.
        mUserProfile = mPersistence.readDefaultUserProfile();

        Intent intent = getIntent();
        // Every extra is optional; a missing SERVICE_ID leaves mServiceId null.
        if (intent.hasExtra("SERVICE_ID")) {
            mServiceId = intent.getStringExtra("SERVICE_ID");
        }
        if (intent.hasExtra("SERVICE_NAME")) {
            mServiceName.setText(intent.getStringExtra("SERVICE_NAME"));
        }
        if (intent.hasExtra("SERVICE_PHONE")) {
            mServicePhoneNumber = intent.getStringExtra("SERVICE_PHONE");
            mServiceNumber.setText(mServicePhoneNumber);
            // Linkify turns the displayed number into a tappable link.
            Linkify.addLinks(mServiceNumber, Linkify.ALL);
        }
        if (intent.hasExtra("IS_CARETEAM_MEMBER")) {
            setIsCareTeamMember(intent.getBooleanExtra("IS_CARETEAM_MEMBER", false));
            // The care team button keeps its layout visibility unless IS_CARETEAM_MEMBER was sent;
            // DirectoryActivity always sends it.
            mAddCareTeamButton.setVisibility(View.VISIBLE);
        }
        // An empty CARETEAM_ID is ignored, which leaves the base class's id unset.
        if (intent.hasExtra("CARETEAM_ID") && intent.getStringExtra("CARETEAM_ID").length() > 0)
            setCareTeamId(intent.getStringExtra("CARETEAM_ID"));
        // A service that is already in the care team starts with the button in its delete state.
        if ( this.isCareTeamMember() ) {
            setCareTeamButtonToDelete(mAddCareTeamButton);
        }
    }

    @Override
    public List<Object> getModules() { return Arrays.<Object>asList(new PhoneInfoActivityModule(this)); }

    @Override
    protected void onDestroy() {
        mBus.unregister(this);
        super.onDestroy();
    }

    /*
     * Call button listeners
     */

    @OnClick(R.id.service_number)
    public void callService() {
        // Dashes are removed before dialing, so "555-123-4567" opens the dialer with
        // "tel:5551234567".
        if (mServicePhoneNumber != null) {
            Intent i = new Intent(Intent.ACTION_DIAL,
                    Uri.parse("tel:" + mServicePhoneNumber.replace("-", "")));
            startActivity(i);
        }
    }

    /**
     * Add care team member
     */
    @OnClick(R.id.add_careteam)
    public void addCareTeamMember() {
        // If the service is not yet a member, a new "service" member built from mServiceId is
        // posted. Otherwise the member returned by getCareTeamMember is removed;
        // handleCareTeamUpdate stores that member after an add.
        if (!isCareTeamMember()) {
            HTTPService.PostCareTeamMember(PhoneInfoActivity.this,
                    mUserProfile,
                    new CareTeamMember("service", mServiceId),
                    mBus);
        } else {
            Log.d("SERV_ID", String.valueOf(mServiceId));
            HTTPService.removeCareTeamMember(PhoneInfoActivity.this,
                    mUserProfile,
                    getCareTeamMember(),
                    mBus);
        }
    }

    @Subscribe
    public void handleCareTeamUpdate(CareTeamUpdateEvent careTeamUpdateEvent) {
        // ADD switches the button to delete and keeps the returned member for a later removal.
        // REMOVE switches it back to add, and any other action changes nothing.
        switch (careTeamUpdateEvent.action) {
            case ADD:
                setCareTeamButtonToDelete(mAddCareTeamButton);
                setCareTeamMember(careTeamUpdateEvent.member);
                break;
            case REMOVE:
                setCareTeamButtonToAdd(mAddCareTeamButton);
                break;
            default:
        }
    }

}
