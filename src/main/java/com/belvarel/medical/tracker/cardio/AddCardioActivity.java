/*
 * Collects a blood pressure and resting heart rate reading, with a timestamp and tags. onCreate
 * reads optional suggestion arrays and tags from the launch extras, fills the autocomplete fields,
 * builds a date/time dialog, and wires the close and save buttons. Save checks which values were
 * entered and passes valid input to setCardioAndTagsToResult. That method either returns the
 * values to the caller in a result intent or, when the screen was opened for easy add, posts them
 * to the backend through addCardio. mCreatedAt is updated by the dialog and read at save time, and
 * mIsFromEasyAdd is set in onResume from the same launch extras.
 */
package com.belvarel.medical.tracker.cardio;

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
import com.belvarel.medical.http.CardioStore;
import com.belvarel.medical.http.UserDataStore;
import com.belvarel.medical.models.Cardio;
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

public class AddCardioActivity extends LocationActivity {

	/**
	 * Shows the formatted timestamp; tapping it opens the date/time dialog built in onCreate.
	 */
	private AutoCompleteTextView mTimeStampTextView;

	/**
	 * Starts with any tags passed in the extras, then gets the resource default tags appended, and
	 * is handed to the tag picker as its available tags.
	 */
	private ArrayList<String> mTags = new ArrayList<String>();
	private UserProfile mUserProfile;

	private AutoCompleteTextView mSystolicText;
	private AutoCompleteTextView mDiastolicText;
	private AutoCompleteTextView mRestingHRText;

	/**
	 * Suggestion values taken from the int-array extras; each stays null when its extra is
	 * missing, because ArrayUtils.toObject returns null for null input.
	 */
	private Integer[] mDiastolics;
	private Integer[] mSystolics;
	private Integer[] mRestingHRs;

	/**
	 * Each adapter is created only for a non-null, non-empty array, so an absent extra leaves its
	 * field with a null adapter and no suggestions.
	 */
	private ArrayAdapter<Integer> mSystolicAdapter;
	private ArrayAdapter<Integer> mDiastolicAdapter;
	private ArrayAdapter<Integer> mRestingHRAdapter;

	private TagPickerView mTagPickerView;
	/**
	 * Decides where a saved reading goes: true posts it to the backend, false returns it to the
	 * caller with setResult.
	 */
	private boolean mIsFromEasyAdd;

	/**
	 * Timestamp string in the "EEE, MMM d, yyyy h:mm a" form once the dialog sets it; sent with
	 * the reading as createdAt.
	 */
	private String mCreatedAt;

	/**
	 * Both pairs are exclusive bounds for the validators below, so 40 and 460 themselves count as
	 * invalid, while 41 and 459 pass.
	 */
	private final static double MIN_SYSTOLIC = 40;
	private final static double MAX_SYSTOLIC = 460;
	private final static double MIN_DIASTOLIC = 40;
	private final static double MAX_DIASTOLIC = 460;

	/**
	 * Filled by members injection; onCreate reads the default user profile from it, and that
	 * profile is later used to build the CardioStore.
	 */
	@Inject
	SharedPersistence mSharedPersistence;
	
	@Inject
	MixpanelService mMixpanelService;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.cardio_add);

		// With no extras all three arrays stay null, and mTags ends up holding only the default
		// tags.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mSystolics = ArrayUtils.toObject((int[]) extras.getIntArray("systolic"));
			mDiastolics = ArrayUtils.toObject((int[]) extras.getIntArray("diastolic"));
			mRestingHRs = ArrayUtils.toObject((int[]) extras.getIntArray("resting_hr"));
			if (extras.getStringArray("tags") != null) {
				Collections.addAll(mTags, extras.getStringArray("tags"));
			}

		}

		mUserProfile = mSharedPersistence.readDefaultUserProfile();

		mTimeStampTextView = (AutoCompleteTextView) findViewById(R.id.datetime);
		mTimeStampTextView.setText(getCreatedAt());
		// Copies the initial text so that a save without opening the dialog still sends a
		// timestamp.
		mCreatedAt = mTimeStampTextView.getText().toString();

		// create datetime dialog
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once and reused, so the pickers keep whatever the user chose the last time the
		// dialog was shown.
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.datetime_picker, null);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(layout);

		// Cancel only closes the dialog; mCreatedAt and the shown text keep their previous value.
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
			}
		});

		builder.setPositiveButton("Set", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				// get current date/time and update textview
				DatePicker dateField = (DatePicker) layout.findViewById(R.id.date_picker);
				TimePicker timeField = (TimePicker) layout.findViewById(R.id.time_picker);

				TimeZone tz = TimeZone.getDefault();
				SimpleDateFormat df = new java.text.SimpleDateFormat("EEE, MMM d, yyyy h:mm a");
				df.setTimeZone(tz);
				Log.d("YEAR", "" + dateField.getYear());
				// The picker gives the full year, so 1900 is subtracted for this Date constructor;
				// the picker's month is already zero-based, as Date expects.
				Date d = new Date(dateField.getYear() - 1900, dateField.getMonth(), dateField.getDayOfMonth(),
						timeField.getCurrentHour(), timeField.getCurrentMinute());
				// The same string goes to the field and to mCreatedAt, keeping the shown and saved
				// timestamps identical.
				mCreatedAt = df.format(d);
				mTimeStampTextView.setText(mCreatedAt);
			}

		});
		// Built once here, so every tap on the timestamp field shows this same dialog instance.
		final AlertDialog dialog = builder.create();
		dialog.setTitle("Date/Time");

		// show dialog when you press the date/time button
		mTimeStampTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.show();

			}
		});

		mSystolicText = (AutoCompleteTextView) findViewById(R.id.cardio_systolic);
		mDiastolicText = (AutoCompleteTextView) findViewById(R.id.cardio_diastolic);
		mRestingHRText = (AutoCompleteTextView) findViewById(R.id.cardio_resting_hr);

		if (mSystolics != null && mSystolics.length > 0) {
			mSystolicAdapter = new ArrayAdapter<Integer>(this,
					android.R.layout.simple_dropdown_item_1line, mSystolics);
		}

		if (mDiastolics != null && mDiastolics.length > 0) {
			mDiastolicAdapter = new ArrayAdapter<Integer>(this,
					android.R.layout.simple_dropdown_item_1line, mDiastolics);
		}

		if (mRestingHRs != null && mRestingHRs.length > 0) {
			mRestingHRAdapter = new ArrayAdapter<Integer>(this,
					android.R.layout.simple_dropdown_item_1line, mRestingHRs);
		}

		mSystolicText.setAdapter(mSystolicAdapter);
		mDiastolicText.setAdapter(mDiastolicAdapter);
		mRestingHRText.setAdapter(mRestingHRAdapter);

		mTagPickerView = (TagPickerView) findViewById(R.id.tag_picker);
		// The default tags are appended after any passed-in tags, so those from the extras come
		// first in the picker.
		ArrayList<String> defaultTags = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.cardio_default_tags)));
		mTags.addAll(defaultTags);
		mTagPickerView.setAvailableTags(mTags);
		mTagPickerView.setAdapterResource(R.layout.available_tag);

		((TextView) findViewById(R.id.title)).setText(R.string.pressure_blood_pressure);

		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				// Hides the keyboard, then finishes without setting any result.
				imm.hideSoftInputFromWindow(mTagPickerView.getWindowToken(), 0);
				finish();
			}
		});

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// validate that neither blood pressure value is given alone, show error if so
				if (mSystolicText.getText().toString().equals("") && !mDiastolicText.getText().toString().equals("")) {

					mMixpanelService
							.addEvent("Error Presented")
							.withProperty("Screen Name", "Cardio Tracker")
							.withProperty("Cause", "Missing Information")
							.withProperty("Details",
									"Systolic value is required to report a blood pressure reading").track();
					Toast.makeText(AddCardioActivity.this, "Systolic value is required to report a blood pressure reading",
							Toast.LENGTH_LONG).show();
				} else if (mDiastolicText.getText().toString().equals("") && !mSystolicText.getText().toString().equals("")) {

					mMixpanelService
							.addEvent("Error Presented")
							.withProperty("Screen Name", "Cardio Tracker")
							.withProperty("Cause", "Missing Information")
							.withProperty("Details",
									"Diastolic value is required to report a blood pressure reading").track();
					Toast.makeText(AddCardioActivity.this, "Diastolic value is required to report a blood pressure reading",
							Toast.LENGTH_LONG).show();
				}

				// validate that at least something was entered
				else if (mDiastolicText.getText().toString().equals("") && mSystolicText.getText().toString().equals("")
						&& mRestingHRText.getText().toString().equals("")) {

					mMixpanelService
							.addEvent("Error Presented")
							.withProperty("Screen Name", "Cardio Tracker")
							.withProperty("Cause", "Missing Information")
							.withProperty(
									"Details",
									"Either Systolic and Diastolic values are required or Resting Heart Rate is required to report a blood pressure reading").track();
					Toast.makeText(
							AddCardioActivity.this,
							"Either Systolic and Diastolic values are required or Resting Heart Rate is required to report a blood pressure reading",
							Toast.LENGTH_LONG).show();
				}

				// else, check the entered values are consistent

				else {
					// Zero means not entered. Blood pressure is parsed only when both fields have
					// text; the earlier branches already rejected the case where just one of them
					// does.
					int sys = 0;
					int dia = 0;
					int rhr = 0;

					if (!mDiastolicText.getText().toString().equals("") && !mSystolicText.getText().toString().equals("")) {
						sys = Integer.parseInt(mSystolicText.getText().toString());
						dia = Integer.parseInt(mDiastolicText.getText().toString());

					}
					if (!mRestingHRText.getText().toString().equals("")) {
						rhr = Integer.parseInt(mRestingHRText.getText().toString());
					}

					// Traced: 120/80 with no heart rate takes the first branch, 120/80 with 70
					// takes the second, and only 70 entered takes the third. 80/120 fails every
					// branch and gets the error below.
					if ((sys > dia) && (rhr == 0)) {

						setCardioAndTagsToResult();
						finish();

					} else if ((sys > dia) && (rhr > 0)) {
						setCardioAndTagsToResult();
						finish();
					} else if ((sys == 0) && (dia == 0) && (rhr > 0)) {
						setCardioAndTagsToResult();
						finish();
					}

					else {

						// Also reached when systolic equals diastolic, for example 90/90, because
						// each accepting branch needs sys strictly greater than dia.
						mMixpanelService
								.addEvent("Error Presented")
								.withProperty("Screen Name", "Cardio Tracker")
								.withProperty("Cause", "Missing Information")
								.withProperty("Details",
										"Diastolic value cannot be higher than the Systolic value").track();
						Toast.makeText(AddCardioActivity.this, "Diastolic value cannot be higher than the Systolic value",
								Toast.LENGTH_LONG).show();
					}
				}

			}
		});

		initializeLocation();

		// When the widget validates its text, a systolic value outside the open range is replaced
		// by "120": 30 becomes 120, while 200 is kept.
		mSystolicText.setValidator(new AutoCompleteTextView.Validator() {

			@Override
			public boolean isValid(CharSequence text) {
				Double value = Double.parseDouble(String.valueOf(text));
				return value>MIN_SYSTOLIC && value<MAX_SYSTOLIC;
			}

			@Override
			public CharSequence fixText(CharSequence invalidText) {
				return "120";
			}
		});
		
		// Same rule for diastolic, with "80" as the replacement text, so 500 becomes 80.
		mDiastolicText.setValidator(new AutoCompleteTextView.Validator() {
			
			@Override
			public boolean isValid(CharSequence text) {
				Double value = Double.parseDouble(String.valueOf(text));

				return value>MIN_DIASTOLIC && value<MAX_DIASTOLIC;
			}
			
			@Override
			public CharSequence fixText(CharSequence invalidText) {
				return "80";
			}
		});
	}

	/**
	 * Location callbacks are ignored here; saving reads the inherited mUserLocation field
	 * directly.
	 */
	@Override
	protected void updateLocation(UserLocation location) {
		// not needed
	}

	@Override
	protected void updateWeather(Weather weather) {
		// not needed

	}

	@Override
	public void onResume() {
		super.onResume();
		Bundle extras = getIntent().getExtras();
		// Re-read on every resume; missing extras or a missing key both give false.
		if (extras != null && extras.getBoolean("from_easy_add")) {
			mIsFromEasyAdd = true;
		} else {
			mIsFromEasyAdd = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Flushes the analytics service when the activity is destroyed, after the events tracked
		// by saves and errors on this screen.
		mMixpanelService.flush();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If you press the back button, set the result back then finish...
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back also returns the current values, bypassing the save button's checks. From easy add it only leaves.
			if (!mIsFromEasyAdd) {
				setCardioAndTagsToResult();
			}
			finish();
		}
		// The key event still goes to the superclass after finish has been requested.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sets the result intent extras with the collected tags and readings,
	 * or saves the reading directly when opened from easy add.
	 */
	private void setCardioAndTagsToResult() {
		final InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Hides the keyboard before leaving, whichever way the reading is handed on.
		imm.hideSoftInputFromWindow(mTagPickerView.getWindowToken(), 0);
		ArrayList<String> relatedTags = mTagPickerView.getRelatedTags();
		// If the picker returns null, nothing is tracked, returned or saved, but the callers still
		// finish the activity.
		if (null != relatedTags) {
			String[] relatedTagsArray = new String[relatedTags.size()];
			relatedTags.toArray(relatedTagsArray);

			int parseSystolic = 0;
			int parseDiastolic = 0;
			int parseRestingHR = 0;

			try {
				// Blood pressure is read only when both fields are filled. If only one has text,
				// which the back key allows, systolic and diastolic are both sent as 0.
				if (!mSystolicText.getText().toString().equals("") && !mDiastolicText.getText().toString().equals("")) {
					parseSystolic = Integer.parseInt(String.valueOf(mSystolicText.getText()));
					parseDiastolic = Integer.parseInt(String.valueOf(mDiastolicText.getText()));
				}

				if (!mRestingHRText.getText().toString().equals("")) {
					parseRestingHR = Integer.parseInt(String.valueOf(mRestingHRText.getText()));
				}

				mMixpanelService
						.addEvent("Data Entered")
						.withProperty("Systolic", parseSystolic).withProperty("Diastolic", parseDiastolic)
						.withProperty("Heartrate", parseRestingHR).track();

				// The caller receives the tags, the three readings (0 for not entered) and the
				// timestamp string under these keys.
				Intent intent = new Intent().putExtra("tags", relatedTagsArray).putExtra("systolic", parseSystolic)
						.putExtra("diastolic", parseDiastolic).putExtra("resting_hr", parseRestingHR)
						.putExtra("createdAt", mCreatedAt);

				// The location extras are added only when a location is known; otherwise the
				// caller gets none of those five keys.
				if (mUserLocation != null) {
					intent.putExtra("latitude", mUserLocation.getLat()).putExtra("longitude", mUserLocation.getLng())
							.putExtra("city", mUserLocation.getName()).putExtra("state", mUserLocation.getState())
							.putExtra("country", mUserLocation.getCountry());
				}

				// Easy add posts the reading directly and sets no result; otherwise the caller
				// gets result code 1 together with the intent.
				if (mIsFromEasyAdd) {
					addCardio(relatedTagsArray, parseSystolic, parseDiastolic, parseRestingHR, mCreatedAt);
				} else {
					setResult(1, intent);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Add the cardio object to the backend.
	 */
	private void addCardio(String[] tagArray, int sys, int dia, int pulse, String createdAt) {
		// A null tag array gives an empty tag list instead of a null one.
		ArrayList<String> tags = new ArrayList<String>();
		if (null != tagArray) {
			Collections.addAll(tags, tagArray);
		}
		Cardio cardio = new Cardio();
		cardio.setCreatedAt(createdAt);
		cardio.setSystolic(sys);
		cardio.setDiastolic(dia);
		cardio.setPulse(pulse);
        cardio.setTags(tags);
        // The offset string comes from the Cardio object itself and is stored alongside the
        // createdAt text.
        cardio.setUtcOffSet(cardio.getLocalUtcOffSetString());

		if (mUserLocation != null) {
			cardio.setLocation(mUserLocation);
		}

		cardio.setTags(tags);

		// A new store is built for each save, using the profile read in onCreate. Only the success
		// callback is handled here, and it shows a "Saved" toast.
		CardioStore cardioStore = new CardioStore(this, mUserProfile);
		cardioStore.addCardio(cardio, new UserDataStore.ObjectResponse<Cardio>() {

			@Override
			public void onSuccess(Cardio result) {
				Toast.makeText(AddCardioActivity.this, "Saved", Toast.LENGTH_LONG).show();
			}
		});
	}

}
