/*
 * Each row either starts another screen or writes a preference directly, and nothing is saved on
 * leaving. The course screen is started for a result so that its REFRESH_ACTIVITY result can be
 * handed on to whoever opened this screen.
 */
package com.belvarel.medical.tracker.myBaby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.R;
import com.belvarel.medical.tracker.myBaby.sharedpreferences.MyBaby_SharedPersistence;

/**
 * Pregnancy settings, opened from the week-by-week menu: edit the due date, gender and name
 * (HomeActivity in Settings mode), the reminders (NotificationActivity) and the units.
 */
public class SettingsActivity extends BaseActivity {

	private MyBaby_SharedPersistence mPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mybaby_settings);

		mPreferences = new MyBaby_SharedPersistence(this);

		findViewById(R.id.layout_settings_course).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingsActivity.this, HomeActivity.class);
				// This extra is what tells HomeActivity to open in Settings mode.
				intent.putExtra("Settings", "Settings");
				startActivityForResult(intent, Mybaby_Constants.REFRESH_ACTIVITY);
			}
		});

		findViewById(R.id.layout_settings_notifications).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SettingsActivity.this, NotificationActivity.class));
			}
		});

		ToggleButton toggUnits = (ToggleButton) findViewById(R.id.togg_units);
		// The stored value is set before the listener is attached, so loading it does not write it
		// back.
		toggUnits.setChecked(mPreferences.isUnitsON());
		toggUnits.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mPreferences.setUnits(isChecked);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked. REFRESH_ACTIVITY is passed up so the caller can refresh
		// too, while any other result leaves this screen's result as it was.
		if (resultCode == Mybaby_Constants.REFRESH_ACTIVITY) {
			setResult(Mybaby_Constants.REFRESH_ACTIVITY);
		}
	}
}
