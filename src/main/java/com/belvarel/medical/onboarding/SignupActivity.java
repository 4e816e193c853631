/*
 * Runs a multi-screen sign-up flow. Each step is a fragment stacked into one container, and the
 * activity tracks the visible step in mCurrFragTag: the next button validates the current step and
 * adds the next fragment, while back steps the tag backwards and pops the stack. Fragments push
 * what the user enters into the activity's fields through the listener callbacks and read it back
 * through the getters. Those fields are saved to SharedPersistence on pause and reloaded on
 * create. Condition and goal choices are fetched asynchronously. The email step starts server
 * sign-up, and authenticationComplete finishes it by clearing saved data and relaunching the app.
 */
package com.belvarel.medical.onboarding;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.belvarel.Application;
import com.belvarel.medical.R;
import com.belvarel.medical.home.LoginActivity;
import com.belvarel.medical.models.Categorizable;
import com.belvarel.medical.models.Condition;
import com.belvarel.medical.models.Goal;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.medical.user.AuthenticationManager;
import com.belvarel.modules.SignupActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.squareup.otto.Bus;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.Locale;

import javax.inject.Inject;

public class SignupActivity extends FragmentActivity
        implements NameFragment.OnFragmentInteractionListener,
        SexSelectFragment.OnFragmentInteractionListener,
        HeightFragment.OnFragmentInteractionListener,
        ConditionsFragment.OnFragmentInteractionListener,
        GoalsFragment.OnFragmentInteractionListener,
        EmailFragment.OnFragmentInteractionListener,
        AuthenticationManager.OnAuthenticationComplete,
        PIDFragment.OnFragmentInteractionListener {

    /**
     * Bound by ButterKnife.inject in onCreate, so these views are null until setContentView and
     * that call have both run.
     */
    @InjectView(R.id.nextButton) Button mNext;
    @InjectView(R.id.signupLayout) LinearLayout mSignupLayout;
    @InjectView(R.id.already_have_account) Button mSignInButton;
    @InjectView(R.id.pid_fragment_container) FrameLayout mPIDFragmentContainer;

    /**
     * Filled by mObjectGraph.inject in onCreate. Nothing may touch these before that line.
     */
    @Inject SharedPersistence mSharedPersistence;
    @Inject Bus mBus;
    @Inject MixpanelService mMixpanelService;

    protected ObjectGraph mObjectGraph;

    private String mFirstName;
    private String mLastName;
    private String mBirthday;
    private String mEmail;
    private String mSex;
    /**
     * 0.0 means no height has been chosen; isHeightSet relies on this value to block the height
     * step.
     */
    private double mHeight;
    /**
     * 0 means no weight goal, a negative value means lose and a positive value means gain; see
     * getIntFromWeighGoalString.
     */
    private int mWeightGoal;
    /**
     * Set only through the PID fragment's onSave. It is sent with sign-up and posted again once
     * authentication completes.
     */
    private String mPid;
    private static final String PID_TAG = "PID";


    /**
     * Filled asynchronously by setConditions and setGoals. Fragments toggle entries by their
     * position in the order the server returned them.
     */
    private ArrayList<Categorizable> mConditions;
    private ArrayList<Categorizable> mGoals;

    private final String NAME_TAG = "NAME";
    private final String SEX_TAG = "SEX";
    private final String HEIGHT_TAG = "HEIGHT";
    private final String CONDITIONS_TAG = "CONDITIONS";
    private final String GOALS_TAG = "GOALS";
    private final String EMAIL_TAG = "EMAIL";
    private final String DATEPICKER_TAG = "DATEPICKER";

    private final String FIRST_NAME = "FIRST_NAME";
    private final String LAST_NAME = "LAST_NAME";
    private final String EMAIL = "EMAIL";
    private final String HEIGHT = "HEIGHT";
    private final String BDAY = "BIRTHDAY";
    private final String SEX = "SEX";

    private View.OnClickListener mNextClickListener;

    /**
     * Tag of the step currently shown. onClick switches on it to decide which validation and which
     * next fragment apply.
     */
    private String mCurrFragTag = "";
    private String mLastFragTag = "";

    private boolean mIsOriginalBG = true;
    /**
     * Cleared once sign-up succeeds, so the onPause that follows finish() does not write back the
     * onboarding data that was just cleared.
     */
    private boolean mKeepData = true;

    public SignupActivity() {
        // Created before onCreate so that fragment getters and the network callbacks never see
        // null lists, even before any data arrives.
        mConditions = new ArrayList<>();
        mGoals = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Setup Dependency Injection
        mObjectGraph = ((Application)this.getApplication()).createScopedGraph(new SignupActivityModule(this));
        // Injection must come before the bus registration and the preference reads below, because
        // mBus and mSharedPersistence are null until it runs.
        mObjectGraph.inject(this);
        mBus.register(this);

        overridePendingTransition(R.anim.right_trans_in, R.anim.left_trans_out);

        setContentView(R.layout.activity_signup);
        ButterKnife.inject(this);

        //get data from shared prefs
        mFirstName = mSharedPersistence.getOnboardFirstName();
        mLastName = mSharedPersistence.getOnboardLastName();
        mBirthday = mSharedPersistence.getOnboardDOB();
        mEmail = mSharedPersistence.getOnboardEmail();
        mHeight = mSharedPersistence.getOnboardHeight();
        mSex = mSharedPersistence.getOnboardSex();

        // The first step is added only when the layout has the fragment container. Its tag reaches
        // mCurrFragTag through onAttachFragment.
        if (findViewById(R.id.fragment_container) != null) {
            String nextTag;
            Fragment nextFragment;
            // When the package name contains this substring, the flow starts at the email screen
            // and skips the personal-detail steps.
            if(getPackageName().contains("sequenom")){
                nextTag = EMAIL_TAG;
                nextFragment = EmailFragment.newInstance();
            }else{
                nextTag = NAME_TAG;
                nextFragment = NameFragment.newInstance();
            }

            getFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, nextFragment, nextTag)
                    .addToBackStack(null)
                    .commit();
        }

        mSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_HISTORY keeps LoginActivity out of the task history once the user leaves it,
                // and finish() removes this screen as well.
                startActivity(new Intent(SignupActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
                finish();
            }
        });

        // Both requests run in the background; their lists stay empty until the responses arrive.
        setConditions();
        setGoals();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mObjectGraph = null;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // A fragment with the date-picker tag is not a step, so attaching it must not replace the
        // current step tag. Every other attached fragment becomes the current step.
        if(!fragment.getTag().equals(DATEPICKER_TAG))
            mCurrFragTag = fragment.getTag();
    }

    //Save data when activity is paused
    @Override
    public void onPause(){
        // Runs on every pause, including the one caused by finish(), which is why mKeepData gates
        // the save.
        if(mKeepData) {
            //save the data locally
            mSharedPersistence.setOnboardFirstName(mFirstName);
            mSharedPersistence.setOnboardLastName(mLastName);
            mSharedPersistence.setOnboardDOB(mBirthday);
            mSharedPersistence.setOnboardSex(mSex);
            mSharedPersistence.setOnboardEmail(mEmail);
            mSharedPersistence.setOnboardHeight(mHeight);
        }

        super.onPause();
    }

    @Override
    public void onBackPressed(){
        //Close the PID fragment if it's opened
        if (mPIDFragmentContainer.getVisibility() == View.VISIBLE) {
            // Hides the PID overlay first. Its fragment is still popped from the back stack below
            // like any other entry.
            mPIDFragmentContainer.setVisibility(View.GONE);
        }

        //check resource file to enable skip
        if(getResources().getBoolean(R.bool.enable_skip_gender)){
            // Resets the button label. The case below gives it the skip label again only when
            // going back lands on the sex screen.
            mNext.setText(R.string.next);
        }

        FragmentManager fm = getFragmentManager();

        // The tag is moved one step back by hand, because popping the back stack does not attach a
        // fragment and so does not call onAttachFragment. Example: from GOALS back one step gives
        // CONDITIONS.
        if (mCurrFragTag.equals(GOALS_TAG)) {
            mCurrFragTag = CONDITIONS_TAG;
        } else if (mCurrFragTag.equals(CONDITIONS_TAG)) {
            mCurrFragTag = HEIGHT_TAG;
        } else if (mCurrFragTag.equals(HEIGHT_TAG)) {
            mCurrFragTag = SEX_TAG;
            if(getResources().getBoolean(R.bool.enable_skip_gender)){
                mNext.setText(getString(R.string.skip_gender));
            }
        } else if (mCurrFragTag.equals(SEX_TAG)) {
            mCurrFragTag = NAME_TAG;
        }else if (mCurrFragTag.equals(EMAIL_TAG)) {
            if(getPackageName().contains("sequenom")){
                mCurrFragTag = "";
            }else{
                mCurrFragTag = GOALS_TAG;
            }
        } else if (mCurrFragTag == PID_TAG) {
            mCurrFragTag = EMAIL_TAG;
        }

        // Pops only while more than the first screen is stacked. With one entry left, the
        // activity finishes instead, which leaves the screen.
        if (fm.getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        }else{
            finish();
        }
    }

    @Override
    public void onFirstNameEnter(String firstName) {
        mFirstName = firstName;
    }

    @Override
    public void onLastNameEnter(String lastName) {
        mLastName = lastName;
    }

    @Override
    public void onBirthdayEnter(String birthday) {
        mBirthday = birthday;
    }

    @Override
    public String getFirstName() {
        return mFirstName;
    }

    @Override
    public String getLastName() {
        return mLastName;
    }

    @Override
    public String getBirthday() {
        return mBirthday;
    }

    @Override
    public void onEmailEnter(String email) {
        mEmail = email;
    }

    @Override
    public String getEmail(){
        return mEmail;
    }

    @Override
    public void onSexSelection(String sex) {
        mSex = sex;
    }

    @Override
    public String getSex(){
        return mSex;
    }

    @Override
    public void onHeightChange(double height) {
        mHeight = height;
    }

    @Override
    public void onConditionSelect(int index) {
        // index is a position in mConditions as supplied by getConditions; an index outside the
        // list throws IndexOutOfBoundsException.
        mConditions.get(index).setSelected(true);
    }

    @Override
    public void onConditionDeselect(int index) {
        mConditions.get(index).setSelected(false);
    }

    @Override
    public void onGoalSelect(int index) {
        mGoals.get(index).setSelected(true);
    }

    @Override
    public void onGoalDeselect(int index) {
        mGoals.get(index).setSelected(false);
    }

    @Override
    public void onWeightGoalSelect(String goal) {
        // Stores the goal text as a signed number; for example "lose 10" becomes -10.
        mWeightGoal = getIntFromWeighGoalString(goal);
    }

    @Override
    public void onWeightGoalDeselect() {
        // Returning to 0 means no weight goal is sent with sign-up.
        mWeightGoal = 0;
    }

    @Override
    public int getCurrWeightGoal() {
        return mWeightGoal;
    }

    @Override
    public ArrayList<Categorizable> getConditions() {
        // Returns the live list rather than a copy, so it may still be empty or growing while the
        // request is in progress.
        return mConditions;
    }

    @Override
    public ArrayList<Categorizable> getGoals() {
        return mGoals;
    }

    @Override
    public void authenticationComplete(UserProfile userProfile) {
        // Called by AuthenticationManager after the server sign-up that onClick started. The saved
        // onboarding answers are no longer needed once the account exists.
        mSharedPersistence.clearAllOnboardingData();

        mKeepData = false;
        mSharedPersistence.setUpgraded(true);
        mSharedPersistence.setSignupSkipped(false);
        // The profile URL is built by formatting the app's URI resource with the path
        // "user/<access token>/profile", and updatePid then posts to it.
        String url = String.format(getString(R.string.oakz_uri), "user/" + userProfile.getAccessToken() +"/profile");

        mSharedPersistence.updateProfile(userProfile.getAccessToken(), userProfile);
        updatePid(url);

        mMixpanelService.addEvent("Onboarding Completed").track();
        mMixpanelService.registerAllUserSuperProperties(userProfile);

        // Relaunches the app's own launch activity. The weight goal goes along as an int, and the
        // selected conditions and goals go along as JSON strings in the interestJson shape.
        Intent i = getPackageManager().getLaunchIntentForPackage(getPackageName())
                .putExtra("from", "signup")
                .putExtra("weight_goal", mWeightGoal)
                .putExtra("interests", interestJson(mConditions).toString())
                .putExtra("goals", interestJson(mGoals).toString());

        startActivity(i);
        finish();
    }

    @Override
    public void onSave(String pid) {
        // Keeps the entered PID for sign-up and hides the overlay container.
        mPid = pid;
        mPIDFragmentContainer.setVisibility(View.GONE);
    }

    @Override
    public void onPIDFragmentAdded() {
        // The PID screen is drawn as a white overlay in its own container above the step
        // container. It is still placed on the back stack so that back removes it.
        mPIDFragmentContainer.setVisibility(View.VISIBLE);
        mPIDFragmentContainer.setBackgroundColor(this.getResources().getColor(R.color.white));
        // Setting the tag directly lets onBackPressed recognise the PID screen and step back to
        // EMAIL.
        mCurrFragTag = PID_TAG;
        mMixpanelService.trackOnboardingScreenView("App Connect Code - Onboarding");

        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.left_in, R.anim.right_out)
                .add(R.id.pid_fragment_container, PIDFragment.newInstance(), PID_TAG)
                .addToBackStack(null)
                .commit();

    }

    @Override
    public void onPIDFragmentRemoved() {
        mPIDFragmentContainer.setVisibility(View.GONE);
        // Runs the view binding again, which re-assigns the four view fields and re-attaches the
        // debounced next-button listener.
        ButterKnife.inject(this);
    }

    /**
     * Expects the verb first and the number second, separated by single spaces, for example "lose
     * 10 lbs" gives ["lose","10","lbs"], which becomes -10, while "gain 5" gives 5. A missing or
     * non-numeric second token, which includes a doubled space, throws.
     */
    private int getIntFromWeighGoalString(String weightGoal){
        String[] strs = weightGoal.trim().split(" ");

        for (String s : strs) {
            Log.d("WEIGHTGOAL", s);
        }

        //now only pull the number for the goal
        int weightGoalInt = Integer.parseInt(strs[1]);


        //based on if the user wants to lose or gain set the negative or positive
        if(strs[0].equals("lose")){
            //we add a negative to signify they want to lose weight
            weightGoalInt = -weightGoalInt;
        }

        return weightGoalInt;
    }

    @Override
    public MixpanelService getMixpanelService() {
        return mMixpanelService;
    }

    /**
     * Produces {"interests":[{"name":...},...]} holding only the selected entries. When nothing is
     * selected, the array is empty. The same key is used for both conditions and goals.
     */
    private JsonObject interestJson(ArrayList<Categorizable> interests) {
        JsonObject userInterestsAndGoals = new JsonObject();
        userInterestsAndGoals.add("interests", new JsonArray());
        JsonArray jsonArray = new JsonArray();

        for (Categorizable interest : interests) {
            if (interest.isSelected()) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("name", interest.getName());
                jsonArray.add(jsonObject);
            }
        }
        userInterestsAndGoals.getAsJsonArray("interests").addAll(jsonArray);
        return userInterestsAndGoals;
    }

    private void setConditions() {
        // When the default locale's display language is Spanish, the list is requested in Spanish;
        // otherwise it is requested in English.
        String url = String.format(getString(R.string.oakz_uri), "/interests/condition");
        String language;
        if (Locale.getDefault().getDisplayLanguage().equals("español")) {
            language = "es";
        } else {
            language = "en";
        }
        Ion.with(this).load(url).addQuery("version", "2")
                .addQuery("lang", language).asJsonArray()
                .setCallback(new FutureCallback<JsonArray>() {
            @Override
            public void onCompleted(Exception e, JsonArray result) {
                // When the request fails, the error is only printed and mConditions stays empty,
                // so the conditions screen has nothing to offer.
                if (e != null) {
                    e.printStackTrace();
                    return;
                }

                // Appends entries in response order; that order defines the indexes that
                // onConditionSelect and onConditionDeselect use.
                for (JsonElement json: result) {
                    JsonObject res = json.getAsJsonObject();
                    mConditions.add(new Condition(res.get("name").getAsString(), res.get("icon_asset_name").getAsString(), res.get("icon_asset_name_selected").getAsString(), res.get("category").getAsString(), res.get("display_name").getAsString()));
                }
            }
        });

    }

    private void setGoals() {
        String url = String.format(getString(R.string.oakz_uri), "/interests/goal");
        String language;
        if (Locale.getDefault().getDisplayLanguage().equals("español")) {
            language = "es";
        } else {
            language = "en";
        }
        Ion.with(this).load(url).addQuery("version", "2")
                .addQuery("lang", language).asJsonArray()
                .setCallback(new FutureCallback<JsonArray>() {
                    @Override
                    public void onCompleted(Exception e, JsonArray result) {
                        if (e != null) {
                            e.printStackTrace();
                            return;
                        }

                        for (JsonElement json: result) {
                            JsonObject res = json.getAsJsonObject();
                            String selections = "";
                            // A JSON null "selections" value becomes an empty string; any other
                            // value is read as a string.
                            if (!(res.get("selections") instanceof JsonNull)) {
                                selections = res.get("selections").getAsString();
                            }
                            mGoals.add(new Goal(res.get("name").getAsString(), res.get("icon_asset_name").getAsString(), res.get("category").getAsString(), res.get("display_name").getAsString(), res.get("goal").getAsString(), selections));
                        }
                    }
                });

    }

    private boolean isNameAndBdayFormComplete() {
        //verify that the user has entered sufficient data before continuing to the next screen
        boolean complete = true;

        // A value counts as present when it is non-null and non-empty. Each missing value gets its
        // own analytics event and toast, so several can appear at once.
        boolean firstNameCheck = (mFirstName != null && mFirstName.length() > 0);
        boolean lastNameCheck = (mLastName != null && mLastName.length() > 0);
        boolean birthdayCheck = (mBirthday != null && mBirthday.length() > 0);

        if (!firstNameCheck) {
            mMixpanelService.addEvent("Error Presented")
                    .withProperty("Screen Name", "Sign Up - Onboarding")
                    .withProperty("Cause", "Missing Information")
                    .withProperty("Details", "First name required")
                    .track();
            Toast.makeText(this, "First name required", Toast.LENGTH_LONG).show();
        }

        if (!lastNameCheck) {
            mMixpanelService.addEvent("Error Presented")
                    .withProperty("Screen Name", "Sign Up - Onboarding")
                    .withProperty("Cause", "Missing Information")
                    .withProperty("Details", "Last name required")
                    .track();
            Toast.makeText(this, "Last name required", Toast.LENGTH_LONG).show();
        }

        if (!birthdayCheck) {
            mMixpanelService.addEvent("Error Presented")
                    .withProperty("Screen Name", "Sign Up - Onboarding")
                    .withProperty("Cause", "Missing Information")
                    .withProperty("Details", "Birthday required")
                    .track();
            Toast.makeText(this, "Birthday required", Toast.LENGTH_LONG).show();
        }

        if (!firstNameCheck || !lastNameCheck || !birthdayCheck) {
            complete = false;
        }

        return complete;
    }

    private boolean isSexFormComplete() {
        //verify that the user has entered sufficient data before continuing to the next screen
        boolean complete;

        // When the resource flag allows skipping, the sex step always passes, even with no
        // selection.
        if(getResources().getBoolean(R.bool.enable_skip_gender)){
            complete = true;
        }else{
            complete = (mSex != null && mSex.length() > 0);

            if (!complete) {
                mMixpanelService.addEvent("Error Presented")
                        .withProperty("Screen Name", "Sign Up - Onboarding")
                        .withProperty("Cause", "Missing Information")
                        .withProperty("Details", "Must select a gender")
                        .track();
                Toast.makeText(this, "Must select a gender", Toast.LENGTH_LONG).show();
            }
        }

        return complete;
    }

    private boolean isHeightSet() {
        //verify that the user has entered sufficient data before continuing to the next screen
        return mHeight != 0.0;
    }

    private void updatePid(String url) {
        JsonObject jsonObject = new JsonObject();
        // Sends whatever mPid holds, which is unset if the PID screen was never saved. A failed
        // post is only printed.
        jsonObject.addProperty("pid", mPid);
        Ion.with(this).load(url).setJsonObjectBody(jsonObject).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                if (e != null) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.nextButton)
    public void onClick(View view) {
        // Restores the normal label on every press; only the branch that moves to the sex screen
        // switches it to the skip label.
        if(getResources().getBoolean(R.bool.enable_skip_gender)){
            mNext.setText(R.string.next);
        }

        // Each branch validates the current step and adds the next fragment on top of it, with
        // animation and a back-stack entry. The new fragment's tag then becomes mCurrFragTag
        // through onAttachFragment.
        if(mCurrFragTag.equals(NAME_TAG)) {
            if(!isNameAndBdayFormComplete())
                return; //escape leaving nextButton
            mLastFragTag = NAME_TAG;

            String nextTag;
            Fragment nextFragment;
            if(getPackageName().contains("sequenom")){
                nextFragment = EmailFragment.newInstance();
                nextTag = EMAIL_TAG;
            }else{
                //check resource file to enable skip
                if(getResources().getBoolean(R.bool.enable_skip_gender)){
                    mNext.setText(R.string.skip_gender);
                }

                nextFragment = SexSelectFragment.newInstance();
                nextTag = SEX_TAG;
            }

            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.left_in, R.anim.right_out)
                    .add(R.id.fragment_container, nextFragment, nextTag)
                    .addToBackStack(null)
                    .commit();
        } else if (mCurrFragTag.equals(SEX_TAG)) {
            if(!isSexFormComplete())
                return;
            mLastFragTag = SEX_TAG;

            if(getPackageName().contains("sequenom")){
                // The tag is also set directly here, ahead of the attach callback.
                mCurrFragTag = EMAIL_TAG;

                Fragment nextFragment = EmailFragment.newInstance();

                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.left_in, R.anim.right_out)
                        .add(R.id.fragment_container, nextFragment, EMAIL_TAG)
                        .addToBackStack(null)
                        .commit();

            }else{
                mCurrFragTag = HEIGHT_TAG;

                // The height screen is created with the chosen sex and first name.
                Fragment nextFragment = HeightFragment.newInstance(mSex, mFirstName);

                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.left_in, R.anim.right_out)
                        .add(R.id.fragment_container, nextFragment, HEIGHT_TAG)
                        .addToBackStack(null)
                        .commit();

            }
        } else if (mCurrFragTag.equals(HEIGHT_TAG)) {
            if(!isHeightSet())
                return;

            mLastFragTag = HEIGHT_TAG;
            String nextTag = CONDITIONS_TAG;
            Fragment nextFragment = ConditionsFragment.newInstance();

            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.left_in, R.anim.right_out)
                    .add(R.id.fragment_container, nextFragment, nextTag)
                    .addToBackStack(null)
                    .commit();
        } else if (mCurrFragTag.equals(CONDITIONS_TAG)) {
            // The conditions and goals steps need no validation, so an empty selection still moves
            // forward.
            String nextTag = GOALS_TAG;

            mLastFragTag = CONDITIONS_TAG;
            Fragment nextFragment = GoalsFragment.newInstance();

            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.left_in, R.anim.right_out)
                    .add(R.id.fragment_container, nextFragment, nextTag)
                    .addToBackStack(null)
                    .commit();
        } else if (mCurrFragTag.equals(GOALS_TAG)) {
            String nextTag = EMAIL_TAG;

            mLastFragTag = GOALS_TAG;
            Fragment nextFragment = EmailFragment.newInstance();

            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.left_in, R.anim.right_out)
                    .add(R.id.fragment_container, nextFragment, nextTag)
                    .addToBackStack(null)
                    .commit();
        } else if(mCurrFragTag.equals(EMAIL_TAG)) {
            // A missing email, or one that fails the platform email pattern, stops the flow with
            // an analytics event and a toast.
            if (mEmail == null || !Patterns.EMAIL_ADDRESS.matcher(mEmail).matches()) {
                mMixpanelService.addEvent("Error Presented")
                        .withProperty("Screen Name", "Sign Up - Onboarding")
                        .withProperty("Cause", "Data Validation")
                        .withProperty("Details", "Invalid email format.")
                        .track();
                Toast.makeText(this, "Invalid email format.", Toast.LENGTH_LONG).show();
                return;
            }

            AuthenticationManager authenticationManager = new AuthenticationManager((Application) getApplication(), this);
            // The height is sent as text, for example 170.0 becomes "170.0". On success the
            // manager calls authenticationComplete on this activity.
            authenticationManager.executeServerSignUp(this, mFirstName, mLastName, mSex, mBirthday, mEmail, String.valueOf(mHeight), mWeightGoal, mPid);

        }
    }

}
