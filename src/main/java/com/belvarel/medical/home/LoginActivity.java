/*
 * Sign-in screen that asks only for an email address. The connect button hides the keyboard and
 * validates the address. A valid address goes to AuthenticationManager.executeSendEmail; an
 * invalid one logs an "Error Presented" Mixpanel event and shows a toast. When authentication
 * finishes, authenticationComplete records the signed-in state in SharedPersistence and restarts
 * the app's launch activity with "from" set to "login". Skip closes the screen and
 * dont_have_account opens SignupActivity.
 */
package com.belvarel.medical.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belvarel.Application;
import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.onboarding.SignupActivity;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.user.AuthenticationManager;
import com.belvarel.modules.LoginActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;
import com.negusoft.holoaccent.dialog.AccentAlertDialog;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class LoginActivity extends DeprecatedAxialBaseActivity implements AuthenticationManager.OnAuthenticationComplete {
    @InjectView(R.id.email) EditText mEmail;

    @Inject SharedPersistence mSharedPersistence;
    @Inject MixpanelService mMixpanelService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Applies the slide-in animation for the transition into this screen.
        overridePendingTransition(R.anim.right_trans_in, R.anim.left_trans_out);
        // Must follow setContentView so R.id.email can be found and bound to mEmail.
        ButterKnife.inject(this);
        mMixpanelService.trackOnboardingScreenView("Sign In - Onboarding");
    }

    @Override public List<Object> getModules() {
        return Arrays.asList((Object) new LoginActivityModule(this));
    }

    /**
     * One handler serves all three buttons and tells them apart by the clicked view's ID.
     */
    @OnClick({R.id.connect_button, R.id.dont_have_account, R.id.skip})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.skip:
                finish();
                break;
            case R.id.dont_have_account:
                startActivity(new Intent(this, SignupActivity.class));
                break;
            case R.id.connect_button:
                final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard using the email field's window token before validation runs.
                imm.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
                validateInputsAndSendEmail();
                break;
        }
    }

    private void startPersonalizeNewsActivity(int selection) {
        // FLAG_ACTIVITY_NO_HISTORY keeps the news screen out of the back stack once the user
        // leaves it; the selection and "from"="signup" travel as extras.
        startActivityForResult(
            new Intent(this, PersonalizeNewsActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                .putExtra(Constants.BUNDLE_SELECTION_ID, selection)
                .putExtra("from", "signup"),
            Constants.RESULT_CODE_REFRESH_ACTIVITY);
    }

    private void validateInputsAndSendEmail(){
        final TextView emailText = (TextView) findViewById(R.id.email);
        final String email = String.valueOf(emailText.getText());
        boolean isValidEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        if (!isValidEmail) {
            mMixpanelService.addEvent("Error Presented")
                .withProperty("Screen Name", "Sign In - Onboarding")
                .withProperty("Cause", "Data Validation")
                .withProperty("Details", getString(R.string.please_enter_valid_email))
                .track();
            Toast.makeText(this, R.string.please_enter_valid_email, Toast.LENGTH_LONG).show();

        } else {
            // Passing this as the listener makes the manager call authenticationComplete back on
            // this activity.
            final AuthenticationManager authenticationManager = new AuthenticationManager((Application)getApplication(), this);
            authenticationManager.executeSendEmail(this, email);
        }
    }

    /**
     * Uses the same check as validateInputsAndSendEmail, but reports an invalid address in a
     * dialog and calls executeServerLogin with two null arguments.
     */
    private void validateInputsAndSignIn(){
        final TextView emailText = (TextView) findViewById(R.id.email);
        final String email = String.valueOf(emailText.getText());
        boolean isValidEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        if (!isValidEmail) {
            new AccentAlertDialog.Builder(this)
                .setMessage(R.string.please_enter_valid_email).show();

        } else {
            final AuthenticationManager authenticationManager = new AuthenticationManager((Application)getApplication(), this);
            authenticationManager.executeServerLogin(this, email, null, null);
        }
    }

    @Override public void authenticationComplete(UserProfile userProfile) {
        // Marks the user as upgraded, with polling off and signup not skipped, before the app
        // restarts.
        mSharedPersistence.setUpgraded(true);
        mSharedPersistence.setPolling(false);
        mSharedPersistence.setSignupSkipped(false);
        // Relaunches this app's own launcher activity; the "from"="login" extra lets that activity
        // know it was reached from here.
        final Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName())
            .putExtra("from", "login");
        startActivity(intent);
        // Finishing keeps Back from returning to the login screen after the restart.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared after super.onDestroy so this destroyed activity no longer holds its object
        // graph.
        mObjectGraph = null;
    }

}
