/*
 * Shows the name and e-mail from the stored default user profile, with two rows that open
 * PersonalizeNewsActivity for one editing step each. Any return from that activity re-reads the
 * profile, so saved changes show at once. mPersistence is an injected field and must be filled
 * before onCreate reaches showProfile; getModules supplies the module for that.
 */
package com.belvarel.medical.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.modules.ProfileActivityModule;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

/**
 * The signed-in user's profile, opened from the drawer header: name and e-mail, and the parts
 * the user can change, each opened in PersonalizeNewsActivity (0 = birthday, gender and photo,
 * 1 = patient id and name).
 */
public class ProfileActivity extends DeprecatedAxialBaseActivity implements View.OnClickListener {
    /**
     * These match PersonalizeNewsActivity, where 1 opens SetPIDFragment and anything else the
     * birth and gender step.
     */
    public static final int SELECTION_BIRTH_AND_GENDER = 0;
    public static final int SELECTION_PID = 1;

    @Inject SharedPersistence mPersistence;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        findViewById(R.id.profile_birth_and_gender).setOnClickListener(this);
        findViewById(R.id.profile_pid).setOnClickListener(this);
        showProfile();
    }

    private void showProfile() {
        UserProfile profile = mPersistence.readDefaultUserProfile();
        // Missing names become empty, and trim drops the spare space: first name Ann with no last
        // name shows "Ann".
        String firstName = profile.getFirstName() != null ? profile.getFirstName() : "";
        String lastName = profile.getLastName() != null ? profile.getLastName() : "";
        ((TextView) findViewById(R.id.profile_name)).setText((firstName + " " + lastName).trim());
        ((TextView) findViewById(R.id.profile_email)).setText(profile.getEmail());
    }

    @Override
    public void onClick(View v) {
        // Every view other than profile_pid maps to the birth and gender step.
        int selection = v.getId() == R.id.profile_pid ? SELECTION_PID : SELECTION_BIRTH_AND_GENDER;
        // The request code reuses the refresh result constant, 1001.
        startActivityForResult(new Intent(this, PersonalizeNewsActivity.class)
                        .putExtra(Constants.BUNDLE_SELECTION_ID, selection),
                Constants.RESULT_CODE_REFRESH_ACTIVITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request or result code, including a cancelled step.
        showProfile();
    }

    @Override
    public List<Object> getModules() {
        return Arrays.<Object>asList(new ProfileActivityModule(this));
    }
}
