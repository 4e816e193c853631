/*
 * Lets the signed-in user set a date of birth and gender. onCreateView embeds the small profile
 * image fragment and wires a date picker to the birth-date field. It also wires two gender buttons
 * that exclude each other, then calls setupData to fetch the profile and prefill the form. The
 * save button runs updateBirthAndGender, which sends both values with the stored access token. On
 * success it writes them into the locally stored profile and tells a hosting
 * PersonalizeNewsActivity that this step is done. Both network calls are asynchronous Ion requests
 * whose callbacks write to this fragment's fields.
 */
package com.belvarel.medical.home;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.common.ui.DatePickerManager;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.user.SmallUserImageFragment;
import com.belvarel.medical.utils.DateConversion;
import com.belvarel.medical.utils.UIWarnings;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.Calendar;

public class BirthAndGenderFragment extends Fragment {
    /**
     * Holds the chosen date and is read at save time, so its calendar is the only source of the
     * birth date sent to the server.
     */
    private DatePickerManager mDatePickerManager;
    private RadioButton mMaleButton;
    private RadioButton mFemaleButton;
    /**
     * Profile from the last successful setupData request; null until then.
     */
    private UserProfile mUserProfile;
    private TextView mDobText;
    private TextView mStatusText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.gender_and_birthdate, container, false);
        if (rootView == null) {
            return rootView;
        }

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // SmallUserImageFragment uses the small profile image layout (the framework refuses
            // anonymous fragment classes). One is added only when the frame holds none yet.
            if (fragmentManager.findFragmentById(R.id.gender_image_frame) == null) {
                // When the activity is recreated, its fragment manager brings back the earlier
                // image fragment, so adding unconditionally would stack a second copy in the
                // frame.
                fragmentTransaction.add(R.id.gender_image_frame, new SmallUserImageFragment());
            }
            fragmentTransaction.commit();
        }

        mDobText = (TextView) rootView.findViewById(R.id.dobText);
        mDatePickerManager = new DatePickerManager(mDobText);

        // The picker starts thirty years before the current moment until setupData replaces that
        // with the stored date of birth.
        Calendar startingCalendar = Calendar.getInstance();
        startingCalendar.add(Calendar.YEAR, -30);
        mDatePickerManager.setCalendar(startingCalendar);
        mDobText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press opens the picker on ACTION_DOWN and consumes that event; every other
                // action returns false and is left to the view.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDatePickerManager.show(getActivity());
                        return true;
                    default:
                        return false;
                }
            }
        });

        mStatusText = (TextView) rootView.findViewById(R.id.statusText);
        mMaleButton = (RadioButton) rootView.findViewById(R.id.radio_male);
        mFemaleButton = (RadioButton) rootView.findViewById(R.id.radio_female);
        // The two buttons are kept exclusive by hand: clicking one unchecks the other, so at most
        // one stays checked.
        View.OnClickListener radioClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.radio_male:
                        mFemaleButton.setChecked(false);
                        break;
                    case R.id.radio_female:
                        mMaleButton.setChecked(false);
                        break;
                }
            }
        };
        mMaleButton.setOnClickListener(radioClickListener);
        mFemaleButton.setOnClickListener(radioClickListener);
        rootView.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateBirthAndGender();
            }
        });

        // Called after every view is found, because its callback writes to mDatePickerManager,
        // mDobText and both gender buttons.
        setupData();

        return rootView;
    }

    private void updateBirthAndGender() {
        // The save is skipped when the fragment is not attached to an activity; the callback keeps
        // using this same captured instance.
        final Activity activity = getActivity();
        if (activity != null) {
            String dobString = DateConversion.convertCalendarToString(mDatePickerManager.getCalendar(), "yyyy-MM-dd");

            // Sends M when the male button is checked and F otherwise, including when neither
            // button is checked.
            String gender = mMaleButton.isChecked() ? "M" : "F";
            // The body carries two properties: dob as yyyy-MM-dd text and gender as M or F.
            JsonObject profile = new JsonObject();
            profile.addProperty("dob" , dobString);
            profile.addProperty("gender" , gender);
            final SharedPersistence persistence = Constants.getPersistence(activity);
            Ion.with(activity).load(String.format(getString(R.string.oakz_uri, "profile")))
                    .addQuery("access_token", persistence.getUserID())
                    .setJsonObjectBody(profile)
                    .asString()
                    .setCallback(new FutureCallback<String>() {
                        @Override
                        public void onCompleted(Exception e, String result) {
                            // A failed request leaves the locally stored profile untouched and
                            // only shows a toast.
                            if (e != null){
                                e.printStackTrace();
                                Toast.makeText(activity, R.string.unable_to_save_axial, Toast.LENGTH_LONG).show();
                            }else{
                                // On success the stored profile takes the date and gender just sent.
                                UserProfile saved = persistence.readUserProfile(persistence.getUserID());
                                saved.setDOB(dobString);
                                saved.setGender(gender);
                                persistence.updateProfile(persistence.getUserID(), saved);
                                Toast.makeText(activity, R.string.updated, Toast.LENGTH_LONG).show();
                                // Only a PersonalizeNewsActivity host is told the step is
                                // finished; in any other host the save ends with the toast.
                                if (activity instanceof PersonalizeNewsActivity) {
                                    PersonalizeNewsActivity personalizeNewsActivity = (PersonalizeNewsActivity) activity;
                                    personalizeNewsActivity.setFragmentDone();
                                }
                            }
                        }
                    });

        }
    }

    private void setupData() {
        // Uses the same access_token query as the save, and Gson maps the reply into a
        // UserProfile.
        Ion.with(getActivity(), String.format(getString(R.string.oakz_uri), "profile"))
                .addQuery("access_token", Constants.getPersistence(getActivity()).getUserID())
                .as(new TypeToken<UserProfile>() {
                })
                .setCallback(new FutureCallback<UserProfile>() {
                    @Override
                    public void onCompleted(Exception e, UserProfile result) {
                        if (e != null) {
                            UIWarnings.displayGeneralNetworkWarning(getActivity());
                            e.printStackTrace();
                        } else {
                            mUserProfile = result;
                            // The fetched profile overwrites the locally stored copy for the
                            // current user id before the form is filled.
                            SharedPersistence persistence = new SharedPersistence(getActivity());
                            persistence.updateProfile(persistence.getUserID(), mUserProfile);
                            if (mUserProfile.getDOB() != null) {
                                // The picker parses the stored birth date with the d-MMM-yyyy
                                // pattern, while the text field shows the string exactly as
                                // received.
                                Calendar cal = DateConversion.convertStringToCalendar(mUserProfile.getDOB(), "d-MMM-yyyy");
                                mDatePickerManager.setCalendar(cal);
                                mDobText.setText(mUserProfile.getDOB());
                            }
                            String genderString = mUserProfile.getGender();
                            // Only the first character counts, without regard to case: M or m
                            // checks male, and any other first character, such as F, checks
                            // female. A null or empty gender leaves both buttons unchanged.
                            if (genderString != null && genderString.length() > 0) {
                                boolean isMale = "M".equalsIgnoreCase(String.valueOf(genderString.charAt(0)));
                                mMaleButton.setChecked(isMale);
                                mFemaleButton.setChecked(!isMale);
                            }
                        }
                    }
                });
    }
}
