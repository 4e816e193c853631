/*
 * Lets the user enter one glucose reading with a timestamp and tags, then hands it back either as
 * an activity result or, when started with the "from_easy_add" extra, saves it through
 * GlucoseStore itself. onCreate reads the optional "glucoses" suggestions and "tags" extras and
 * wires the date/time dialog, the tag picker and the range validator. The save button and the back
 * key both lead into setGlucoseAndTagsToResult. mCreatedAt always mirrors the timestamp text shown
 * in the field, and mIsFromEasyAdd, set in onResume, picks the output path.
 */
package com.belvarel.medical.tracker.glucose;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.belvarel.common.LocationActivity;
import com.belvarel.common.ui.TagPickerView;
import com.belvarel.medical.R;
import com.belvarel.medical.http.GlucoseStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.models.Glucose;
import com.belvarel.medical.models.UserLocation;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.models.Weather;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.belvarel.services.mixpanel.MixpanelService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

import javax.inject.Inject;

import org.apache.commons.lang.ArrayUtils;

public class AddGlucoseActivity extends LocationActivity {
	/**
	 * Both bounds are exclusive: 40 and 460 are rejected, while 40.5 and 459.9 pass.
	 */
	private static final double MAX_GLUCOSE = 460;
	private static final double MIN_GLUCOSE = 40;

	private AutoCompleteTextView mGlucoseTextView;
	private Double[] mGlucoses;
	private TagPickerView mTagPickerView;
	private boolean mIsFromEasyAdd;
	private ArrayList<String> mTags = new ArrayList<String>();

	private AutoCompleteTextView mTimeStampTextView;
	private String mCreatedAt;

	private UserProfile mUserProfile;

	@Inject
	MixpanelService mMixpanelService;

	@Inject
	SharedPersistence mSharedPersistence;

	private ArrayAdapter<Double> mGlucoseAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.glucose_add);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// ArrayUtils.toObject returns null for a null array, so a missing "glucoses" extra
			// leaves mGlucoses null and no suggestion dropdown is attached below.
			mGlucoses = ArrayUtils.toObject(extras.getDoubleArray("glucoses"));

			if (extras.getStringArray("tags") != null) {
				Collections.addAll(mTags, extras.getStringArray("tags"));
			}
		}

		// The profile read here is later handed to GlucoseStore when an easy-add entry is saved.
		mUserProfile = mSharedPersistence.readDefaultUserProfile();

		mTimeStampTextView = (AutoCompleteTextView) findViewById(R.id.datetime);
		mTimeStampTextView.setText(getCreatedAt());
		// Seeds mCreatedAt from the displayed text, so a reading saved without opening the dialog
		// still carries the default timestamp text.
		mCreatedAt = mTimeStampTextView.getText().toString();

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The picker layout is inflated once and kept by the single dialog, so reopening it shows
		// the last chosen date and time rather than resetting.
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.datetime_picker, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// do nothing
			}
		});
		builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

				DatePicker dateField = (DatePicker) layout.findViewById(R.id.date_picker);
				TimePicker timeField = (TimePicker) layout.findViewById(R.id.time_picker);

				TimeZone tz = TimeZone.getDefault();

				SimpleDateFormat df = new SimpleDateFormat("EEE, MMM d, yyyy h:mm a");
				df.setTimeZone(tz);

				Log.d("YEAR", dateField.getYear() + "");
				// The Date constructor counts years from 1900 and months from zero, so the
				// picker's year is offset by 1900 while its zero-based month passes through
				// unchanged; the fields are read in the default time zone, the same one the
				// formatter uses.
				Date d = new Date(dateField.getYear() - 1900, dateField.getMonth(), dateField.getDayOfMonth(), timeField.getCurrentHour(), timeField.getCurrentMinute());
				// This formatted text is both displayed and later sent as "createdAt", so changing
				// the pattern also changes the value that is returned or stored.
				mCreatedAt = df.format(d);

				mTimeStampTextView.setText(mCreatedAt);
			}
		});

		final AlertDialog dialog = builder.create();
		dialog.setTitle("Date/Time");
		mTimeStampTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
			}
		});

		mGlucoseTextView = (AutoCompleteTextView) findViewById(R.id.glucose);

		if (mGlucoses != null && mGlucoses.length > 0) {
			// Suggestions come only from the values passed in, and each is shown through
			// Double.toString, so 110 appears as "110.0".
			mGlucoseAdapter = new ArrayAdapter<Double>(this, android.R.layout.simple_dropdown_item_1line, mGlucoses);
			mGlucoseTextView.setAdapter(mGlucoseAdapter);
		}

		mTagPickerView = (TagPickerView) findViewById(R.id.tag_picker);

		ArrayList<String> defaultTags = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.glucose_default_tags)));
		// Defaults are appended after any tags from the extras with no duplicate removal, so a tag
		// present in both lists sits in mTags twice.
		mTags.addAll(defaultTags);

		mTagPickerView.setAvailableTags(mTags);
		mTagPickerView.setAdapterResource(R.layout.available_tag);

		((TextView) findViewById(R.id.title)).setText(R.string.glucose_app_name);

		initializeLocation();

		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mTagPickerView.getWindowToken(), 0);
				finish();
			}
		});

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Emptiness is checked and the validator runs here. Text it rejects is replaced as on
				// focus loss and the screen stays open, so the replacement is shown, not saved.
				if (!mGlucoseTextView.getText().toString().equals("")) {
					if (!mGlucoseTextView.getValidator().isValid(mGlucoseTextView.getText())) {
						mGlucoseTextView.performValidation();
						return;
					}
					setGlucoseAndTagsToResult();
					finish();
				} else {
					// Empty input records an "Error Presented" analytics event, shows the same
					// message as a toast and leaves the screen open.
					mMixpanelService.addEvent("Error Presented").withProperty("Screen Name", "Glucose Tracker").withProperty("Cause", "Missing Information").withProperty("Details", getString(R.string.glucose_val)).track();
					Toast.makeText(AddGlucoseActivity.this, getString(R.string.glucose_val), Toast.LENGTH_LONG).show();
				}
			}
		});

		mGlucoseTextView.setValidator(new AutoCompleteTextView.Validator() {

					/**
					 * Reject values not strictly between 40 and 460; invalid input is replaced
					 */
					public boolean isValid(CharSequence text) {
						double d;
						try {
							d = Double.parseDouble(String.valueOf(text));
						} catch (NumberFormatException e) {
							return false;
						}

						// Examples: "40" gives false, "40.1" gives true, and "abc" gives false
						// through the catch.
						return (d > MIN_GLUCOSE && d < MAX_GLUCOSE);
					}

					public CharSequence fixText(CharSequence invalidText) {
						return "100.0";
					}
				}
		);
	}

	@Override
	public void onResume() {
		super.onResume();
		Bundle extras = getIntent().getExtras();
		// A missing extra and a false flag both select the path that returns a result instead of
		// saving.
		if (extras != null && extras.getBoolean("from_easy_add")) {
			mIsFromEasyAdd = true;
		} else {
			mIsFromEasyAdd = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back also tries to deliver the entry; an empty or non-numeric field fails to parse, so
		// no result is set, and the key still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setGlucoseAndTagsToResult();
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void updateLocation(final UserLocation userLocation) {
	}

	@Override
	protected void updateWeather(Weather weather) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Flushes queued analytics events, including any "Data Entered" event tracked on save.
		mMixpanelService.flush();
	}

	/**
	 * Hides the keyboard, then stops silently if the picker returns null tags or the text does not
	 * parse; a NumberFormatException is only printed. Otherwise it tracks "Data Entered" and
	 * either saves directly for easy add or sets RESULT_FIRST_USER with "tags", "glucose",
	 * "createdAt" and, when a location is known, the location extras.
	 */
	private void setGlucoseAndTagsToResult() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mTagPickerView.getWindowToken(), 0);

		ArrayList<String> relatedTags = mTagPickerView.getRelatedTags();

		if (relatedTags != null) {
			String[] relatedTagsArray = new String[relatedTags.size()];
			relatedTags.toArray(relatedTagsArray);

			try {
				// No range check happens here, and the back key reaches this point without running
				// the validator, so any parseable number gets through.
				double parseDouble = Double.parseDouble(String.valueOf(mGlucoseTextView.getText()));
				Intent intent = new Intent().
						putExtra("tags", relatedTagsArray).
						putExtra("glucose", parseDouble).
						putExtra("createdAt", mCreatedAt);

				mMixpanelService.addEvent("Data Entered").withProperty("Glucose", parseDouble).track();

				if (mUserLocation != null) {
					intent.putExtra("latitude", mUserLocation.getLat()).
							putExtra("longitude", mUserLocation.getLng()).
							putExtra("city", mUserLocation.getName()).
							putExtra("state", mUserLocation.getState()).
							putExtra("country", mUserLocation.getCountry());
				}

				// In the easy-add branch the prepared intent is not used; the location travels
				// inside the Glucose object instead.
				if (mIsFromEasyAdd) {
					addGlucose(relatedTagsArray, parseDouble, mCreatedAt);
				} else {
					setResult(RESULT_FIRST_USER, intent);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a Glucose from the same values the result intent would carry, stamps it with the
	 * device's local UTC offset and posts it asynchronously; only the success callback shows
	 * "Saved" and calls finish.
	 */
	private void addGlucose(final String[] tagArray, final double value, final String createdAt) {
		ArrayList<String> tags = new ArrayList<String>();

		// A null array yields an empty tag list rather than an exception.
		if (tagArray != null) {
			Collections.addAll(tags, tagArray);
		}

		Glucose glucose = new Glucose();
		glucose.setCreatedAt(createdAt);
		glucose.setGlucose(value);
		glucose.setTags(tags);
		glucose.setUtcOffSet(glucose.getLocalUtcOffSetString());
		if (mUserLocation != null) {
			glucose.setLocation(mUserLocation);
		}

		GlucoseStore glucoseStore = new GlucoseStore(this, mUserProfile);
		glucoseStore.addGlucose(glucose, new UserDataStore.ObjectResponse<Glucose>() {
			public void onSuccess(final Glucose object) {
				Toast.makeText(AddGlucoseActivity.this, "Saved", Toast.LENGTH_LONG).show();
				finish();
			}
		});
	}
}
