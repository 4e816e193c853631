/*
 * Collects one headache entry: stress and severity sliders, painful head regions, a duration
 * choice, tags, and a timestamp chosen through a date/time dialog. Location and weather come from
 * the LocationActivity base. Slider listeners record progress into fields that start at -1. save
 * checks those fields and the other inputs in a fixed order, reporting the first gap as a toast
 * and an analytics event. A complete entry is posted through HeadacheStore, and the screen closes
 * only when the post succeeds.
 */
package com.belvarel.medical.tracker.headache;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.belvarel.medical.http.HeadacheStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.models.Headache;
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

public class AddHeadacheActivity extends LocationActivity implements View.OnClickListener {

    /**
     * Filled by the inject adapter, which sets both fields directly, rather than in onCreate.
     */
    @Inject
    SharedPersistence mSharedPersistence;

    @Inject
    MixpanelService mMixpanelService;

    private HeadacheStore mHeadacheStore;
    private WrappedSeekBar mStressBar;
    private WrappedSeekBar mSeverityBar;
    private HeadView mHeadView;
    private ExclusiveRadioButton mDurationButtons;
    private TagPickerView mTagPicker;
    private TextView mLocationText;
    private TextView mWeatherText;
    private String mCreatedAt;
    private AutoCompleteTextView mTimeStampTextView;

    /**
     * -1 means the slider has not been moved. Any reported progress replaces it, and save refuses
     * to continue while either field stays -1.
     */
    private int mStressProgress = -1;
    private int mSeverityProgress = -1;
    /**
     * Tags passed by the launching screen, followed by the default headache tags; duplicates
     * between the two are kept.
     */
    private ArrayList<String> mTags = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headache_add);
        ((TextView) findViewById(R.id.title)).setText(R.string.migraine_app_name);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Collections.addAll(mTags, bundle.getStringArray("tags"));
        }

        mTimeStampTextView = (AutoCompleteTextView) findViewById(R.id.datetime);
        mTimeStampTextView.setText(getCreatedAt());
        // The saved timestamp starts as the text shown by default, so an entry whose time is never
        // changed carries that text.
        mCreatedAt = mTimeStampTextView.getText().toString();

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.datetime_picker, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);

        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                    }
                });

        builder.setPositiveButton("Set",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        DatePicker dp = (DatePicker) layout.findViewById(R.id.date_picker);
                        TimePicker tp = (TimePicker) layout.findViewById(R.id.time_picker);

                        TimeZone tz = TimeZone.getDefault();
                        // Create object of SimpleDateFormat and pass the desired date format.
                        SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d, yyyy h:mm a");
                        df.setTimeZone(tz);

                        Log.d("YEAR", "" + dp.getYear());

                        // The deprecated Date constructor wants the year minus 1900 and a
                        // zero-based month, which is how DatePicker reports its month. The result
                        // is read in the default time zone.
                        Date date = new Date(dp.getYear() - 1900, dp.getMonth(), dp.getDayOfMonth(), tp.getCurrentHour(), tp.getCurrentMinute());
                        // Stored as text in the dialog's pattern (weekday, month, day, year and
                        // 12-hour time with AM/PM), and this string is what save sends.
                        mCreatedAt = df.format(date);
                        mTimeStampTextView.setText(mCreatedAt);

                    }
                });

        // Built once and shown again on every tap, so the picker keeps the last chosen values
        // between openings.
        final AlertDialog dialog = builder.create();
        dialog.setTitle("Date/Time");

        mTimeStampTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.show();

            }

        });

        mLocationText = (TextView) findViewById(R.id.location);
        mWeatherText = (TextView) findViewById(R.id.weather);
        mStressBar = (WrappedSeekBar) findViewById(R.id.stress_bar);
        mSeverityBar = (WrappedSeekBar) findViewById(R.id.severity_bar);
        mHeadView = (HeadView) findViewById(R.id.head);
        mDurationButtons = (ExclusiveRadioButton) findViewById(R.id.duration);
        mTagPicker = (TagPickerView) findViewById(R.id.tag_picker);
        ArrayList<String> tags = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.headache_default_tags)));
        mTags.addAll(tags);
        mTagPicker.setAvailableTags(mTags);
        mTagPicker.setAdapterResource(R.layout.available_tag);
        mTagPicker.setFocusable(false);

        mStressBar.setOnWrappedSeekBarChangeListener(new WrappedSeekBar.OnWrappedSeekBarChangeListener() {

            @Override
            public void onWrappedSeekBarChangeListener(SeekBar seekBar, int progress, boolean fromUser) {
                mStressProgress = progress;
            }

        });

        mSeverityBar.setOnWrappedSeekBarChangeListener(new WrappedSeekBar.OnWrappedSeekBarChangeListener() {

            @Override
            public void onWrappedSeekBarChangeListener(SeekBar seekBar, int progress, boolean fromUser) {
                mSeverityProgress = progress;
                // The head image is tinted with the bar's colour at the new position, so the
                // severity is mirrored on the drawing.
                mHeadView.setColorFilter(mSeverityBar.getColorForLocation(progress));
            }

        });

        initializeLocation();
        mHeadacheStore = new HeadacheStore(this, getUserProfile());

    }

    @Override
    protected void updateLocation(UserLocation userLocation) {
        mLocationText.setText(userLocation.getName());
    }

    @Override
    protected void updateWeather(Weather weather) {
        WeatherDescription description = weather.getWeatherDescription();
        WeatherTemperature temperature = weather.getWeatherTemperature();
        // Weather text changes only when both description and temperature are present; otherwise
        // the previous text stays.
        if ((description != null) && (temperature != null)) {
            // The temperature is localized against the user's profile and followed by a degree
            // sign.
            mWeatherText.setText(description.getTitle() + " " + temperature.getLocalizedCurrent(getUserProfile()) + "°");
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                save();
                break;
            case R.id.close:
                // The keyboard is dismissed before finishing; nothing is saved on close.
                InputMethodManager immi = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                immi.hideSoftInputFromWindow(mTagPicker.getWindowToken(), 0);
                finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends queued analytics events before the screen goes away, including the error and entry
        // events from save.
        mMixpanelService.flush();
    }

    private void save() {
        // Checks run stress, then severity, regions and duration. Only the first missing item is
        // reported, as a toast plus an Error Presented event carrying the same message.
        if (mStressProgress == -1) {
            mMixpanelService.addEvent("Error Presented").withProperty("Screen Name", "Headache Tracker").withProperty("Cause", "Missing Information").withProperty("Details", getString(R.string.headache_stress_val)).track();
            Toast.makeText(this, getString(R.string.headache_stress_val), Toast.LENGTH_LONG).show();
        } else if (mSeverityProgress == -1) {
            mMixpanelService.addEvent("Error Presented").withProperty("Screen Name", "Headache Tracker").withProperty("Cause", "Missing Information").withProperty("Details", getString(R.string.headache_severity_val)).track();
            Toast.makeText(this, getString(R.string.headache_severity_val), Toast.LENGTH_LONG).show();
        } else if (mHeadView.getSelectedRegions().size() == 0) {
            mMixpanelService.addEvent("Error Presented").withProperty("Screen Name", "Headache Tracker").withProperty("Cause", "Missing Information").withProperty("Details", getString(R.string.headache_loc_val)).track();
            Toast.makeText(this, getString(R.string.headache_loc_val), Toast.LENGTH_LONG).show();
        } else if (mDurationButtons.getActive().equals("")) {
            mMixpanelService.addEvent("Error Presented").withProperty("Screen Name", "Headache Tracker").withProperty("Cause", "Missing Information").withProperty("Details", getString(R.string.headache_duration_val)).track();
            Toast.makeText(this, getString(R.string.headache_duration_val), Toast.LENGTH_LONG).show();
        } else {

            final Headache headache = new Headache();
            // Progress is divided by 100; for example, a stress bar at 75 is stored as 0.75.
            headache.setStress((double) mStressProgress / 100.0);
            headache.setPain((double) mSeverityProgress / 100.0);
            headache.setTags(mTagPicker.getRelatedTags());
            headache.setRegions(mHeadView.getSelectedRegions());
            headache.setDurationRange(mDurationButtons.getActive());
            // Uses the location field inherited from LocationActivity as it stands at save time.
            headache.setLocation(mUserLocation);
            headache.setCreatedAt(mCreatedAt);
            headache.setUtcOffSet(headache.getLocalUtcOffSetString());

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mTagPicker.getWindowToken(), 0);

            // Logged before the post, so the event is tracked whether or not the post then
            // succeeds.
            mMixpanelService.addEvent("Data Entered").withProperty("Stress Level", headache.getStress()).withProperty("Pain", headache.getPain()).withProperty("Duration", headache.getDurationRange()).track();
            mHeadacheStore.addHeadache(headache, new UserDataStore.ObjectResponse<Headache>() {

                // The activity finishes only here; if the post never succeeds, the form stays open
                // with its inputs.
                public void onSuccess(Headache headache) {
                    Toast.makeText(AddHeadacheActivity.this, R.string.save, Toast.LENGTH_LONG).show();
                    AddHeadacheActivity.this.finish();
                }
            });
        }
    }

}
