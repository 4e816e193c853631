/*
 * Lets the user edit their PID and first and last name and saves them to the server profile of the
 * stored user. onCreateView builds the profile URL from the persisted user ID, hides or shows
 * helper views depending on the build, wires the save button and then calls setupData, which
 * fetches the profile and fills the fields. Saving happens only when the PID and its confirmation
 * match: the JSON body goes out through Ion, and on success the profile is fetched again into
 * persistence. A LaunchActivity host is refreshed, and a PersonalizeNewsActivity host is told this
 * step is done. mPersistence is assigned in onCreateView, so both network paths need the view to
 * exist first.
 */
package com.belvarel.medical.home;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.medical.R;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.utils.UIWarnings;
import com.belvarel.services.mixpanel.MixpanelService;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

public class SetPIDFragment extends Fragment implements View.OnClickListener {
    private MixpanelService mMixpanelService;
    private EditText mPID;
    private EditText mPIDConfirm;
    private EditText mFirstName;
    private EditText mLastName;
    private Button mSaveButton;
    private TextView mTrnTitle;
    private TextView mTrnHelper1;
    private TextView mTrnHelper2;
    private WebView mHtml;
    private UserProfile mUserProfile;
    private String mProfileUrl;
    private SharedPersistence mPersistence;

    /**
     * Passes an empty arguments Bundle; no arguments are read, since onCreate's check does
     * nothing.
     */
    public static SetPIDFragment newInstance() {
        SetPIDFragment fragment = new SetPIDFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pid, container, false);
        mPersistence = new SharedPersistence(getActivity());
        // Substitutes the path "user/<id>/profile" into the URI template from resources; a user ID
        // of 42 gives user/42/profile inside that template.
        mProfileUrl = String
                .format(getString(R.string.oakz_uri), "user/" + mPersistence.getUserID() + "/profile");
        mPID = (EditText) rootView.findViewById(R.id.pidText);
        mPIDConfirm = (EditText) rootView.findViewById(R.id.pidConfirmText);
        mTrnTitle = (TextView) rootView.findViewById(R.id.trnTitle);
        // The title and the first helper are always hidden; only the second helper depends on the
        // build below.
        mTrnTitle.setVisibility(View.GONE);
        mTrnHelper1 = (TextView) rootView.findViewById(R.id.trnHelper1);
        mTrnHelper1.setVisibility(View.GONE);
        mTrnHelper2 = (TextView) rootView.findViewById(R.id.trnHelper2);

        // The second helper stays visible only when the package name contains this substring.
        if (!getActivity().getPackageName().contains("sequenom")) {
            mTrnHelper2.setVisibility(View.GONE);
        }

        // Only for this bundle_id does the WebView get HTML from string resources; otherwise mHtml
        // is never looked up and stays null.
        if( getActivity().getString(R.string.bundle_id).equals("atlanticare")){
            mHtml = (WebView) rootView.findViewById(R.id.pid_html);
            mHtml.setVisibility(View.VISIBLE);
            mHtml.loadData(getString(R.string.pid_html), "text/html", "utf-8");
        }

        mFirstName = (EditText) rootView.findViewById(R.id.firstNameText);
        mLastName = (EditText) rootView.findViewById(R.id.lastNameText);
        mSaveButton = (Button) rootView.findViewById(R.id.save_pid);
        mSaveButton.setOnClickListener(this);

        // Runs last because its callbacks write into the EditText fields and use mPersistence, all
        // assigned above.
        setupData();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // An exact, case-sensitive comparison; two empty fields are equal, so an empty PID can
        // still be sent.
        if (mPID.getText().toString().equals(mPIDConfirm.getText().toString())) {
            updateNameAndPID();
        } else {
            Toast.makeText(getActivity(), R.string.pid_confirm, Toast.LENGTH_LONG).show();
        }
    }

    private void updateNameAndPID() {
        final Activity activity = getActivity();
        // getActivity is null once the fragment is detached, in which case nothing is sent; the
        // captured activity is reused by every callback below.
        if (activity != null) {
            JsonObject updatedProfile = new JsonObject();
            updatedProfile.addProperty("pid", mPID.getText().toString());
            updatedProfile.addProperty("first_name", mFirstName.getText().toString());
            updatedProfile.addProperty("last_name", mLastName.getText().toString());
            // The response body is read as a string, but only whether an exception occurred
            // decides which path runs.
            Ion.with(activity).load(mProfileUrl).setJsonObjectBody(updatedProfile).asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            if (e != null) {
                                e.printStackTrace();
                                Toast.makeText(activity, R.string.unable_to_save_axial, Toast.LENGTH_LONG)
                                        .show();
                            } else {
                                // The profile is fetched again instead of being built from the
                                // sent values, so persistence holds what the server returns.
                                mPersistence.getUserProfileFromNetwork(mPersistence.getUserID(),
                                        new SharedPersistence.OnProfileUpdate() {
                                            @Override
                                            public void onFailure(Exception ex) {
                                                if (ex != null) {
                                                    ex.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onAuthFailure() {
                                            }

                                            @Override
                                            public void onSuccess(UserProfile userProfile) {
                                                mUserProfile = userProfile;
                                                mPersistence.updateProfile(mPersistence.getUserID(), mUserProfile);
                                                refreshHomeAndSideMenu(activity);
                                            }
                                        });
                                // The toast, the host notification and the refresh run right after
                                // the fetch starts, before it finishes; onSuccess refreshes the
                                // host a second time once the new profile arrives.
                                Toast.makeText(activity, R.string.updated, Toast.LENGTH_LONG).show();
                                if (activity instanceof PersonalizeNewsActivity) {
                                    PersonalizeNewsActivity act = (PersonalizeNewsActivity) activity;
                                    act.setFragmentDone();
                                }
                                refreshHomeAndSideMenu(activity);
                            }
                        }
                    });
        }
    }

    /**
     * Has an effect only when the host is a LaunchActivity; any other host is left untouched.
     */
    private void refreshHomeAndSideMenu(Activity activity) {
        if (activity != null) {
            if (activity != null && activity instanceof LaunchActivity) {
                LaunchActivity oakzActivity = (LaunchActivity) activity;
                oakzActivity.refresh();
            }
        }

    }

    private void setupData() {
        final Activity activity = getActivity();
        // Fills the form from a fresh network profile each time the view is created, and also
        // stores that profile locally.
        mPersistence.getUserProfileFromNetwork(mPersistence.getUserID(), new SharedPersistence.OnProfileUpdate() {
            @Override
            public void onFailure(Exception e) {
                // A failure reported with a null exception shows no warning.
                if (e != null) {
                    UIWarnings.displayGeneralNetworkWarning(activity);
                    e.printStackTrace();
                }
            }

            @Override
            public void onAuthFailure() {
                UIWarnings.displayGeneralNetworkWarning(activity);
            }

            @Override
            public void onSuccess(UserProfile userProfile) {
                mUserProfile = userProfile;
                // Update persistence
                mPersistence.updateProfile(mPersistence.getUserID(), mUserProfile);
                // Only non-null profile values overwrite the fields, so a missing value leaves the
                // field as the layout or the user left it.
                if (mUserProfile.getPID() != null) {
                    mPID.setText(mUserProfile.getPID());
                }
                if (mUserProfile.getFirstName() != null) {
                    mFirstName.setText(mUserProfile.getFirstName());
                }
                if (mUserProfile.getLastName() != null) {
                    mLastName.setText(mUserProfile.getLastName());
                }
            }
        });
    }
}
