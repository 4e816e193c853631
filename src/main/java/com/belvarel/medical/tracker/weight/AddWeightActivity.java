/*
 * Screen for entering either a weight reading with tags or a weight goal; the launching intent
 * selects goal mode by carrying a "weight_goal" extra. onCreate reads the intent extras and the
 * stored user profile, then wires a date/time dialog that rewrites mCreatedAt, a range validator
 * on the weight field, and the save, close and goal-delete buttons. Save and back route to
 * setWeightAndTagsToResult or setWeightGoalToResult, which parse the field and return the value
 * through setResult with code 1. When onResume has flagged an easy-add launch, the reading is
 * instead posted by addWeight, and the screen closes once the post succeeds.
 */
package com.belvarel.medical.tracker.weight;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.belvarel.common.LocationActivity;
import com.belvarel.common.ui.TagPickerView;
import com.belvarel.common.ui.widget.Button;
import com.belvarel.medical.R;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.http.WeightStore;
import com.belvarel.medical.models.UserLocation;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.models.Weather;
import com.belvarel.medical.models.Weight;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;
import com.belvarel.services.network.HTTPService;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import javax.inject.Inject;

import org.apache.commons.lang.ArrayUtils;

public class AddWeightActivity extends LocationActivity {
    private ArrayList<String> mTags = new ArrayList<String>();
    /**
     * Holds previous weights offered as autocomplete suggestions; it stays null unless the intent
     * supplies a "weights" array.
     */
    private Double[] mWeights;
    private double mWeight;
    private TagPickerView mTagPickerView;
    private AutoCompleteTextView mWeightTextView;
    private EditText mTimeStampTextView;
    private ArrayAdapter<Double> mWeightAdapter;
    private String mCreatedAt;
    /**
     * Both bounds are exclusive in the validator, so exactly 40.0 or 500.0 is rejected, and they
     * apply unchanged whether the hint says kg or lbs.
     */
    private static final double MIN_WEIGHT = 40.0;
    private static final double MAX_WEIGHT = 500.0;
    /**
     * Set on each onResume from the "from_easy_add" extra; it decides whether a reading is posted
     * directly or returned to the caller.
     */
    private boolean mIsFromEasyAdd;
    @Inject MixpanelService mMixpanelService;
    @Inject SharedPersistence mSharedPersistence;
    private Bundle mDateTimeBundle = new Bundle();
    private Button mDeleteWeightGoalButton;
    /**
     * Read once in onCreate; addWeight uses it to localize the value and to build the WeightStore.
     */
    private UserProfile mUserProfile;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weight_add);
        final Bundle extras = getIntent().getExtras();
        mUserProfile = mSharedPersistence.readDefaultUserProfile();
        mWeightTextView = (AutoCompleteTextView)findViewById(R.id.weight);
        mTimeStampTextView = (EditText) findViewById(R.id.datetime);
        mDeleteWeightGoalButton = (Button)findViewById(R.id.delete_weightgoal);
        // The field starts with the getCreatedAt() text, and mCreatedAt copies it, so a timestamp
        // is sent even if the dialog is never opened.
        mTimeStampTextView.setText(getCreatedAt());
        mCreatedAt = mTimeStampTextView.getText().toString();

        final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The picker layout is inflated once and held by one dialog, so the pickers keep their
        // last values between openings.
        final LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.datetime_picker, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Don't do anything
            }
        });
        builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                DatePicker dateField = (DatePicker) layout.findViewById(R.id.date_picker);
                TimePicker timeField = (TimePicker)layout.findViewById(R.id.time_picker);
                TimeZone tz = TimeZone.getDefault();
                SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d, yyyy h:mm a");
                df.setTimeZone(tz);
                // The Date constructor takes the year minus 1900 and a zero-based month, which
                // matches DatePicker.getMonth, so the picked month passes through unchanged.
                Date d = new Date(dateField.getYear() - 1900, dateField.getMonth(), dateField.getDayOfMonth(), timeField.getCurrentHour(), timeField.getCurrentMinute());
                // The formatted text is both shown and kept in mCreatedAt, which the result intent
                // and addWeight send as the creation time.
                mCreatedAt = df.format(d);
                mTimeStampTextView.setText(mCreatedAt);
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.setTitle("Date/Time");
        mTimeStampTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });

        // Replace the hint when metric
        if (extras.getBoolean("is_metric")) {
            mWeightTextView.setHint(String.format(getString(R.string.enter_weight), "kg"));
        } else {
            mWeightTextView.setHint(String.format(getString(R.string.enter_weight), "lbs"));
        }
        mTagPickerView = (TagPickerView)findViewById(R.id.tag_picker);
        ((TextView)findViewById(R.id.title)).setText(R.string.weight_app_name);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard before closing; unlike save and back, no result is set here.
                imm.hideSoftInputFromWindow(mTagPickerView.getWindowToken(), 0);
                AddWeightActivity.this.finish();
            }
        });
        // In reading mode, tags from the intent come first and the default tags from resources
        // follow; duplicates are not removed.
        if (extras.getString("weight_goal") == null) {
            if (extras != null) {
                if (extras.getDoubleArray("weights") != null) {
                    // ArrayUtils.toObject boxes the primitive array, because ArrayAdapter<Double>
                    // needs objects.
                    mWeights = ArrayUtils.toObject(extras.getDoubleArray("weights"));
                }
                if (extras.getStringArray("tags") != null) {
                    Collections.addAll(mTags, extras.getStringArray("tags"));
                }
            }
            ArrayList<String> defaultTags = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.weight_default_tags)));
            mTags.addAll(defaultTags);
            mTagPickerView.setAvailableTags(mTags);
            mTagPickerView.setAdapterResource(R.layout.available_tag);
            // Suggestions are attached only when at least one previous weight exists.
            if(mWeights != null && mWeights.length > 0) {
                mWeightAdapter = new ArrayAdapter<Double>(this,
                        android.R.layout.simple_dropdown_item_1line, mWeights);
                mWeightTextView.setAdapter(mWeightAdapter);
            }
        } else {
            // Goal mode shows the delete button and hides the tag picker; INVISIBLE keeps the
            // picker's space in the layout.
            mDeleteWeightGoalButton.setVisibility(View.VISIBLE);
            mDeleteWeightGoalButton.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Deletes the "weight" goals for the stored profile. On success the screen
                    // returns type "deleted_goal" with code 1 and closes; on an error it prints
                    // the trace and stays open.
                    HTTPService.deleteGoals("weight", AddWeightActivity.this, mSharedPersistence.readDefaultUserProfile(), new FutureCallback<JsonObject>() {
                        @Override
                        public void onCompleted(Exception e, JsonObject result) {
                            if (e != null) {
                                e.printStackTrace();
                            } else {
                                Log.i("DELETE:", result.toString());
                                Intent intent = new Intent().putExtra("type", "deleted_goal");
                                setResult(1, intent);
                                finish();
                            }
                        }
                    });
                }
            });
            mTagPickerView.setVisibility(View.INVISIBLE);
            mWeightTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Enter or IME Done saves the goal and closes without the validator check, so
                    // any parseable number is returned. Returning false lets the default editor
                    // handling continue.
                    if((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                            (actionId == EditorInfo.IME_ACTION_DONE)) {
                        setWeightGoalToResult();
                        finish();
                    }
                    return false;
                }
            });
        }

        // Starts the inherited location lookup; mUserLocation may still be null when a result is
        // built, so both result paths check it.
        initializeLocation();
        findViewById(R.id.save).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        // Empty input keeps the screen open, logs an analytics error event and
                        // shows a toast. Text the validator rejects is replaced as on focus loss
                        // and the screen stays open.
                        if (!(mWeightTextView.getText().toString().equals(""))) {
                            if (!mWeightTextView.getValidator().isValid(mWeightTextView.getText())) {
                                mWeightTextView.performValidation();
                                return;
                            }
                            // Uses the same "weight_goal" test as onCreate to choose which result
                            // to build.
                            if (extras.getString("weight_goal") == null) {
                                setWeightAndTagsToResult();
                                finish();
                            } else {
                                setWeightGoalToResult();
                                finish();
                            }
                        } else {
                            mMixpanelService.addEvent("Error Presented")
                                    .withProperty("Screen Name", "Weight Tracker")
                                    .withProperty("Cause", "Missing Information")
                                    .withProperty("Details", getString(R.string.weight_val))
                                    .track();

                            Toast.makeText(AddWeightActivity.this, getString(R.string.weight_val), Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
        // Parses the text as a double; non-numeric text fails. For example, "40" fails because it
        // is not above 40, "40.5" passes and "abc" fails.
        mWeightTextView.setValidator(new AutoCompleteTextView.Validator() {
            @Override
            public boolean isValid(CharSequence text) {
                double v;
                try {
                    v = Double.parseDouble(String.valueOf(text));
                } catch (NumberFormatException e) {
                    return false;
                }
                if (v > MIN_WEIGHT && v < MAX_WEIGHT) {
                    return true;
                }
                return false;
            }

            @Override
            public CharSequence fixText(CharSequence invalidText) {
                // performValidation replaces any rejected text with "100.0" and leaves the screen
                // open for the user to correct it.
                return "100.0";
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is re-read on every resume; a missing extras bundle or a missing key both give
        // false, since getBoolean defaults to false.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getBoolean("from_easy_add")) {
                mIsFromEasyAdd = true;
            } else {
                mIsFromEasyAdd = false;
            }
        } else {
            mIsFromEasyAdd = false;
        }
        Log.d("EASYADD", "" + mIsFromEasyAdd);
    }

    /**
     * Empty on purpose in effect: this screen ignores pushed weather and reads location only
     * through mUserLocation.
     */
    @Override
    protected void updateWeather(Weather weather) {
    }

    @Override
    protected void updateLocation(UserLocation userLocation) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves the same way the save button does but skips the validator; if parsing fails
        // the helpers only print a trace and set no result. super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (getIntent().getExtras().getString("weight_goal") == null) {
                setWeightAndTagsToResult();
                finish();
            } else {
                setWeightGoalToResult();
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setWeightAndTagsToResult() {
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTagPickerView.getWindowToken(), 0);
        // If the picker returns null, nothing is returned or saved.
        final ArrayList<String> relatedTags = mTagPickerView.getRelatedTags();
        if(relatedTags != null){
            String[] relatedTagsArray = new String[relatedTags.size()];
            relatedTags.toArray(relatedTagsArray);
            double weight = 0;
            UserProfile userProfile;
            try {
                // Text that does not parse, such as an empty field, jumps to the catch below and
                // nothing is returned.
                weight = Double.parseDouble(String.valueOf(mWeightTextView.getText()));
                userProfile = mSharedPersistence.readDefaultUserProfile();
                Weight w = new Weight();
                // The profile-localized value is used only for the analytics event; the intent
                // carries the number exactly as typed.
                w.setLocalizedWeight(userProfile, weight);
                mMixpanelService.addEvent("Data Entered")
                        .withProperty("Weight in kg", w.getWeight())
                        .track();
                Intent intent = new Intent().putExtra("tags", relatedTagsArray).putExtra("weight", weight).putExtra("type", "weight").putExtra("", "").putExtra("createdAt", mCreatedAt);
                if (mUserLocation != null) {
                    intent.putExtra("latitude", mUserLocation.getLat())
                            .putExtra("longitude", mUserLocation.getLng())
                            .putExtra("city", mUserLocation.getName())
                            .putExtra("state", mUserLocation.getState())
                            .putExtra("country", mUserLocation.getCountry());
                }
                // In easy-add mode no result is set; the reading is posted and the screen closes
                // from the store callback. Otherwise the intent is returned with code 1.
                if (mIsFromEasyAdd) {
                    addWeight(relatedTagsArray, weight, mCreatedAt);
                } else {
                    setResult(1, intent);
                }
            }
            catch(NumberFormatException e)
            {
                e.printStackTrace();
            }
        }
    }

    private void addWeight(String[] tagArray, double value, String created_at) {
        ArrayList<String> tags = new ArrayList<String>();
        if (tagArray != null) {
            Collections.addAll(tags, tagArray);
        }

        Weight weight = new Weight();
        weight.setCreatedAt(created_at);
        weight.setLocalizedWeight(mUserProfile, value);
        // The offset comes from the device's local zone through the Weight model, so it is paired
        // with mCreatedAt as the time was entered.
        weight.setUtcOffSet(weight.getLocalUtcOffSetString());
        if (mUserLocation != null) {
            weight.setLocation(mUserLocation);
        }
        weight.setTags(tags);
        WeightStore wStore = new WeightStore(AddWeightActivity.this, mUserProfile);
        // The screen closes only from onSuccess, after a "Saved" toast.
        wStore.addWeight(weight, new UserDataStore.ObjectResponse<Weight>() {
            @Override
            public void onSuccess(Weight weight) {
                Toast.makeText(AddWeightActivity.this, "Saved", Toast.LENGTH_LONG).show();
                AddWeightActivity.this.finish();
            }
        });
    }

    /**
     * Returns the parsed goal with type "goal" and code 1. On a parse failure it prints the trace
     * and sets no result, so the caller sees whatever result was set earlier.
     */
    private void setWeightGoalToResult() {
        double weightGoal = 0;
        try {
            weightGoal = Double.parseDouble(String.valueOf(mWeightTextView.getText()));
            Intent intent = new Intent().putExtra("goal", weightGoal).putExtra("type", "goal");
            setResult(1, intent);
        }
        catch(NumberFormatException e)
        {
            e.printStackTrace();
        }
    }
}
