/*
 * Collects one mood entry and sends it to MoodStore. onCreate builds the form (a timestamp field
 * with a date/time dialog, three seek bars, two exclusive choice groups, a tag picker and notes)
 * and attaches listeners that copy each bar's progress into fields starting at -1. Location and
 * weather arrive later through the LocationActivity callbacks updateLocation and updateWeather,
 * which fill their labels and keep the last Weather. Pressing save runs save(), which toasts and
 * tracks an error event for the first missing answer. Otherwise it builds a Mood, tracks a data
 * event and hands the Mood to MoodStore, and the screen closes only on success.
 */
package com.belvarel.medical.tracker.mood;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.belvarel.common.LocationActivity;
import com.belvarel.common.ui.TagPickerView;
import com.belvarel.common.ui.widget.ExclusiveRadioButton;
import com.belvarel.common.ui.widget.WrappedSeekBar;
import com.belvarel.medical.R;
import com.belvarel.medical.http.MoodStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.models.Mood;
import com.belvarel.medical.models.UserLocation;
import com.belvarel.medical.models.Weather;
import com.belvarel.medical.models.WeatherDescription;
import com.belvarel.medical.models.WeatherTemperature;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import javax.inject.Inject;

/**
 * Activity for adding a mood entry
 */

public class AddMoodActivity extends LocationActivity implements View.OnClickListener {

    private AutoCompleteTextView mTimeStampTextView;
    private WrappedSeekBar mMoodBar;
    private WrappedSeekBar mAnxietyBar;
    private ExclusiveRadioButton mSleepButtons;
    private WrappedSeekBar mEnergyBar;
    private ExclusiveRadioButton mExerciseButtons;
    private TagPickerView mTagPicker;
    private TextView mNoteText;
    private TextView mWeatherText;
    private TextView mLocationText;
    /**
     * -1 means the bar has not reported a change yet. Each bar's listener overwrites its field
     * with the progress value, and save refuses to store a mood while any of the three is still
     * -1.
     */
    private int mMoodProgress = -1;
    private int mAnxietyProgress = -1;
    private int mEnergyProgress = -1;
    /**
     * Tags passed in the launching Intent come first, then the default tags from resources are
     * appended. The tag picker offers this combined list, duplicates included.
     */
    private ArrayList<String> mTags = new ArrayList<>();
    private MoodStore mMoodStore;
    /**
     * Formatted timestamp text that is sent on the Mood as a string. It is set at start-up and
     * changes only when the dialog's Set button is pressed.
     */
    private String mCreatedAt;
    /**
     * Null until updateWeather runs. save passes it on as is, so a mood saved before weather
     * arrives carries null weather.
     */
    private Weather mWeather;

    /**
     * Filled by the injection adapter, which writes these fields directly, so they cannot be
     * private. save and onDestroy use the analytics service.
     */
    @Inject MixpanelService mMixpanelService;
    @Inject SharedPersistence mSharedPersistence;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mood_add);
        // Keeps the soft keyboard closed when the screen opens, even though the form holds text
        // fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ((TextView)findViewById(R.id.title)).setText(R.string.mymood);

        final View closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        final View saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(this);

        // An optional string array extra named tags adds caller-supplied tags to the picker;
        // without it, only the default tags are offered.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getStringArray("tags") != null)
                Collections.addAll(mTags, extras.getStringArray("tags"));
        }


        mTimeStampTextView = (AutoCompleteTextView) findViewById(R.id.datetime);
        mTimeStampTextView.setText(getCreatedAt());
        // Read back from the field so that mCreatedAt and the shown text start out identical.
        mCreatedAt = mTimeStampTextView.getText().toString();

        LayoutInflater dtInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once with no parent and reused by the dialog, so the pickers keep their last
        // values between openings.
        @SuppressLint("InflateParams") final LinearLayout layout = (LinearLayout) dtInflater.inflate(R.layout.datetime_picker,null);

        AlertDialog.Builder dtBuilder = new AlertDialog.Builder(this);
        dtBuilder.setView(layout);
        dtBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Canceled.
            }
        });
        dtBuilder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Set the new time/date
                DatePicker currentDate = (DatePicker) layout.findViewById(R.id.date_picker);
                TimePicker currentTime = (TimePicker) layout.findViewById(R.id.time_picker);

                TimeZone timeZone = TimeZone.getDefault();
                // The format shows the weekday, abbreviated month, day, year and a 12-hour time
                // with AM/PM in the device's time zone. save stores this same string.
                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("EEE, MMM d, yyyy h:mm a");
                mSimpleDateFormat.setTimeZone(timeZone);

                Log.d("YEAR", "" + currentDate.getYear());
                // This Date constructor takes the year minus 1900 and a zero-based month, which
                // DatePicker.getMonth already gives. Seconds are left at zero, and the fields are
                // read in the default time zone.
                Date d =  new Date(currentDate.getYear()- 1900, currentDate.getMonth(), currentDate.getDayOfMonth(), currentTime.getCurrentHour(), currentTime.getCurrentMinute());

                mCreatedAt = mSimpleDateFormat.format(d);
                mTimeStampTextView.setText(mCreatedAt);
            }
        });
        // Built once and shown on every tap of the timestamp field; Cancel dismisses it without
        // touching mCreatedAt.
        final AlertDialog dateTimeDialog = dtBuilder.create();
        dateTimeDialog.setTitle("Date/Time");

        mTimeStampTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dateTimeDialog.show();
            }
        });
        mLocationText = (TextView) findViewById(R.id.location);
        mWeatherText = (TextView) findViewById(R.id.weather);
        mMoodBar = (WrappedSeekBar) findViewById(R.id.mood_bar);
        mAnxietyBar = (WrappedSeekBar) findViewById(R.id.anxiety_bar);
        mSleepButtons = (ExclusiveRadioButton) findViewById(R.id.sleep);
        mEnergyBar = (WrappedSeekBar) findViewById(R.id.energy_bar);

        mExerciseButtons = (ExclusiveRadioButton) findViewById(R.id.exercise);

        mTagPicker = (TagPickerView) findViewById(R.id.tag_picker);
        String[] defaultTagsArray = getResources().getStringArray(R.array.mood_default_tags);
        ArrayList<String> defaultTags = new ArrayList<>();
        defaultTags.addAll(Arrays.asList(defaultTagsArray));
        mTags.addAll(defaultTags);
        mTagPicker.setAvailableTags(mTags);
        mTagPicker.setAdapterResource(R.layout.available_tag);
        mTagPicker.setFocusable(false);

        mNoteText = (TextView) findViewById(R.id.notes);

        // Stores the progress whether or not the change came from a touch, so a programmatic
        // change also clears the -1 marker.
        mMoodBar.setOnWrappedSeekBarChangeListener(new WrappedSeekBar.OnWrappedSeekBarChangeListener() {
            @Override
            public void onWrappedSeekBarChangeListener(SeekBar seekBarl, int progress, boolean touchInitiated) {
                mMoodProgress = progress;
            }
        });

        mAnxietyBar.setOnWrappedSeekBarChangeListener(new WrappedSeekBar.OnWrappedSeekBarChangeListener() {
            @Override
            public void onWrappedSeekBarChangeListener(SeekBar seekBarl, int progress, boolean touchInitiated) {
                mAnxietyProgress = progress;
            }
        });

        mEnergyBar.setOnWrappedSeekBarChangeListener(new WrappedSeekBar.OnWrappedSeekBarChangeListener() {
            @Override
            public void onWrappedSeekBarChangeListener(SeekBar seekBarl, int progress, boolean touchInitiated) {
                mEnergyProgress = progress;
            }
        });

        // Starts the LocationActivity location lookup. Results arrive later through updateLocation
        // and updateWeather, so the form can be saved before they come.
        initializeLocation();
        // Created with the current user profile and used only by save.
        mMoodStore = new MoodStore(this, getUserProfile());
    }

    @Override
    protected void updateLocation(UserLocation location) {
        mLocationText.setText(location.getName());
    }

    @Override
    protected void updateWeather(Weather weather) {
        // Kept before the null checks, so the saved mood gets this weather even when the label is
        // not updated.
        mWeather = weather;
        WeatherDescription weatherDescription = weather.getWeatherDescription();
        WeatherTemperature weatherTemperature = weather.getWeatherTemperature();

        // The label needs both parts. It reads as the description title, a space, the temperature
        // localized for the user profile and a degree sign.
        if (weatherDescription != null && weatherTemperature != null)
            mWeatherText.setText(weatherDescription.getTitle() +
                " " + weatherTemperature.getLocalizedCurrent(getUserProfile()) + "\u00b0");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Flushes queued analytics events, including any error or data events tracked on this
        // screen, as the activity is destroyed.
        mMixpanelService.flush();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save:
                save();
                break;
            case R.id.close:
                // Hides the keyboard, using the tag picker's window token, before closing without
                // saving.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mTagPicker.getWindowToken(), 0);
                finish();
                break;
        }
    }

    private void save() {

        Mood mood = new Mood();

        // Checks run in a fixed order: mood, anxiety, sleep, energy, then exercise. Each tap
        // tracks and shows only the first missing item, and nothing is sent to the store.
        if (mMoodProgress == -1) {
            mMixpanelService.addEvent("Error Presented")
                    .withProperty("Screen Name", "Mood Tracker")
                    .withProperty("Cause", "Missing Information")
                    .withProperty("Details", getString(R.string.mood_happiness_val))
                    .track();
            Toast.makeText(this, getString(R.string.mood_happiness_val), Toast.LENGTH_LONG).show();

        } else if (mAnxietyProgress == -1) {
            mMixpanelService.addEvent("Error Presented")
                    .withProperty("Screen Name", "Mood Tracker")
                    .withProperty("Cause", "Missing Information")
                    .withProperty("Details", getString(R.string.mood_anxiety_val))
                    .track();
            Toast.makeText(this, getString(R.string.mood_anxiety_val), Toast.LENGTH_LONG).show();

        } else if (mSleepButtons.getActive().equals("")) {
            mMixpanelService.addEvent("Error Presented")
                    .withProperty("Screen Name", "Mood Tracker")
                    .withProperty("Cause", "Missing Information")
                    .withProperty("Details", getString(R.string.mood_sleep_val))
                    .track();
            Toast.makeText(this, getString(R.string.mood_sleep_val), Toast.LENGTH_LONG).show();

        } else if (mEnergyProgress == -1) {
            mMixpanelService.addEvent("Error Presented")
                    .withProperty("Screen Name", "Mood Tracker")
                    .withProperty("Cause", "Missing Information")
                    .withProperty("Details", getString(R.string.mood_energy_val))
                    .track();
            Toast.makeText(this, getString(R.string.mood_energy_val), Toast.LENGTH_LONG).show();

        } else if (mExerciseButtons.getActive().equals("")) {
            mMixpanelService.addEvent("Error Presented")
                    .withProperty("Screen Name", "Mood Tracker")
                    .withProperty("Cause", "Missing Information")
                    .withProperty("Details", getString(R.string.mood_exercise_val))
                    .track();
            Toast.makeText(this, getString(R.string.mood_exercise_val), Toast.LENGTH_LONG).show();

        } else {


            // Progress is stored as a fraction of 100, so a bar at 75 saves 0.75.
            mood.setHappiness(mMoodProgress / 100f);
            mood.setAnxiety(mAnxietyProgress / 100f);
            mood.setSleep(mSleepButtons.getActive());
            mood.setEnergy(mEnergyProgress / 100f);
            mood.setExercise(mExerciseButtons.getActive());
            mood.setTags(mTagPicker.getRelatedTags());
            mood.setNotes(mNoteText.getText().toString());
            // mUserLocation comes from LocationActivity. Location is set only when known, unlike
            // weather, which is set even when null.
            if (mUserLocation != null) mood.setLocation(mUserLocation);
            mood.setWeather(mWeather);
            mood.setCreatedAt(mCreatedAt);
            // Mood computes the offset string itself, and it is stored on the same object.
            mood.setUtcOffSet(mood.getLocalUtcOffSetString());

            //track done event
            mMixpanelService.addEvent("Data Entered")
                    .withProperty("Happiness Level", mood.getHappiness())
                    .withProperty("Anxiety Level", mood.getAnxiety())
                    .withProperty("Energy", mood.getEnergy())
                    .withProperty("Sleep Duration", mood.getSleep())
                    .withProperty("Exercise Duration", mood.getExercise())
                    .track();


            // The keyboard is hidden before the request because the screen closes only from the
            // success callback.
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mTagPicker.getWindowToken(), 0);

            // Only onSuccess is handled here: it shows the save toast and finishes the activity,
            // so the screen closes only after a successful save.
            mMoodStore.addMood(mood, new UserDataStore.ObjectResponse<Mood>() {
                @Override
                public void onSuccess(Mood result) {
                    Toast.makeText(AddMoodActivity.this, R.string.save, Toast.LENGTH_LONG).show();
                    AddMoodActivity.this.finish();
                }
            });

        }
    }
}
