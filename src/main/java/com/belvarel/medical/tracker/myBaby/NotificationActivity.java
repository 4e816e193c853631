/*
 * Edits the notification preferences: the new-pregnancy-week and daily-vitamin toggles plus a
 * notification time chosen from a string array. init and setupDefaults load the stored values into
 * the widgets, and the timing dialog keeps a pending index in tmpIndex that only its Save button
 * copies to selectedIndex. Nothing is written until Back: backKeyPressed compares the widgets with
 * the stored preferences and either just closes, or shows a progress dialog, saves and rebuilds
 * the notifications on a worker thread, then closes.
 */
package com.belvarel.medical.tracker.myBaby;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.R;
import com.belvarel.medical.tracker.myBaby.notification.MyBabyNotificationCreater;
import com.belvarel.medical.tracker.myBaby.sharedpreferences.MyBaby_SharedPersistence;

public class NotificationActivity extends BaseActivity {

	/**
	 * Id passed to showDialog and dismissDialog, and matched in onCreateDialog.
	 */
	private static final int ID_SAVING_NOTIFICATION = 101;
	private RelativeLayout layoutNotificationTime;
	private ToggleButton toggNewPregnancyWeek;
	private ToggleButton toggDailyVitamin;
	private TextView txtNotificationTime;

	private String[] notificationTimings;
	private MyBaby_SharedPersistence mPreferences;
	/**
	 * selectedIndex is the committed time choice; tmpIndex holds the choice inside the open dialog
	 * until Save.
	 */
	private int selectedIndex = 0;
	private int tmpIndex = 0;
	/**
	 * One builder is reused, and each showTimingDialog call sets its items and buttons again
	 * before showing it.
	 */
	private AlertDialog.Builder dialogTimings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mybaby_notifications);

		init();
		setupDefaults();
		setupEvents();
		
	}

	@Override
	public void onBackPressed() {
		// Back does not close at once; backKeyPressed saves first when anything changed.
		backKeyPressed();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		if (id == ID_SAVING_NOTIFICATION) {
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("Saving...");
			// Not cancelable, so the dialog stays until the worker thread dismisses it.
			dialog.setCancelable(false);
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/** Initialize Components */
	private void init() {

		// Initialization
		layoutNotificationTime = (RelativeLayout) findViewById(R.id.layout_notification_time);

		toggNewPregnancyWeek = (ToggleButton)findViewById(R.id.togg_new_pregnancyweek);
		toggDailyVitamin = (ToggleButton) findViewById(R.id.togg_dailyvitamin);

		txtNotificationTime = (TextView) findViewById(R.id.txt_notification_time);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogTimings = dialogBuilder;
		dialogTimings.setTitle(R.string.mybaby_time);


		// Preferences
		mPreferences = new MyBaby_SharedPersistence(this);
		notificationTimings = getResources().getStringArray(R.array.mybaby_notification_timings);

		// The stored index is used directly as an array position, so it has to lie within the
		// timings array.
		selectedIndex = mPreferences.getNotificationTime();
		tmpIndex = selectedIndex;
		txtNotificationTime.setText(notificationTimings[selectedIndex]);

	}

	/** Get Values from Preferences and Update Components */
	private void setupDefaults() {

		if (mPreferences.isNewPregnancyWeek())
			toggNewPregnancyWeek.setChecked(true);
		else
			toggNewPregnancyWeek.setChecked(false);

		if(mPreferences.isDailyVitamin())
			toggDailyVitamin.setChecked(true);
		else
			toggDailyVitamin.setChecked(false);

	}


	/** Attach Listener to any widget which can't be defined at the layout */
	private void setupEvents() {

		layoutNotificationTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				showTimingDialog();

			}
		}); 

	}

	/** Show dialog to get notification timing */
	private void showTimingDialog() {

		// Resets the pending choice so a choice left by a cancelled dialog is not carried over.
		tmpIndex = selectedIndex;

		dialogTimings.setSingleChoiceItems(R.array.mybaby_notification_timings,
				selectedIndex, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int index) {

				tmpIndex = index;
			}
		});

		dialogTimings.setPositiveButton(getString(R.string.save),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Save commits the pending choice; Cancel leaves selectedIndex as it was.
						selectedIndex = tmpIndex;
						txtNotificationTime.setText(notificationTimings[selectedIndex]);
						dialog.dismiss();
					}
				});

		dialogTimings.setNegativeButton(getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		dialogTimings.show();

	}

	/** save values to shared prefs */
	private void saveValues() {

		if(toggNewPregnancyWeek.isChecked())
			mPreferences.setNewPregnancyWeek(true);
		else
			mPreferences.setNewPregnancyWeek(false);
		if(toggDailyVitamin.isChecked())
			mPreferences.setDailyVitamin(true);
		else
			mPreferences.setDailyVitamin(false);
		// Stores the index into the timings array, not the timing text.
		mPreferences.setNotificationTime(selectedIndex);
	}


	/**
	 * Start Notification
	 */
	private void startNotification() {
		// Runs after saveValues, so the notifications are rebuilt only once the new preferences
		// are stored.
		MyBabyNotificationCreater.cancelNotifications(this);
		MyBabyNotificationCreater notificationCreater = new MyBabyNotificationCreater(this);
		notificationCreater.createNotification();

	}


	/** Execute when Back Button Pressed */
	private void backKeyPressed() {

		// When all three values match what is stored there is nothing to save, and the screen just
		// closes.
		if(mPreferences.isNewPregnancyWeek() == toggNewPregnancyWeek.isChecked()&&
				mPreferences.isDailyVitamin() == toggDailyVitamin.isChecked() &&
				mPreferences.getNotificationTime() == selectedIndex ) 
			finish();
		else {

			// Shown on the UI thread before the worker starts; the worker saves, rebuilds
			// notifications, dismisses the dialog and closes the screen, in that order.
			showDialog(ID_SAVING_NOTIFICATION);

			Thread thread = new Thread() {

				public void run() {

					saveValues();
					startNotification ();

					dismissDialog(ID_SAVING_NOTIFICATION);
					finish();

				};
			};

			thread.start();

		}



	}
}
