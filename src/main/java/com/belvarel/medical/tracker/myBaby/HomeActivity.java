/*
 * Collects the pregnancy setup (baby name, gender, and a date that is a last period start, a
 * conception date or a due date) and turns it into a stored course row, shared preferences and
 * notifications. onCreate skips straight to WeekByWeekActivity when a course row exists and the
 * screen was not opened from Settings; otherwise it shows the form, filled from the table when a
 * row exists. The tapped date type and gender live in Mybaby_Constants' static fields, and the
 * date picker callback runs calculateDueDate, which sets the selectedDate, dueDate and checkDate
 * fields. Save hands off to saveOperation on a new thread, which inserts or updates the row and
 * closes the screen.
 */
package com.belvarel.medical.tracker.myBaby;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.common.ui.DatePickerManager;
import com.belvarel.common.ui.OnDateSetListener;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.database.DBSQLite;
import com.belvarel.medical.tracker.myBaby.notification.MyBabyNotificationCreater;
import com.belvarel.medical.tracker.myBaby.sharedpreferences.MyBaby_SharedPersistence;
import com.belvarel.medical.tracker.myBaby.weekbyweek.WeekByWeekActivity;
import com.belvarel.medical.utils.DateConversion;
import com.negusoft.holoaccent.dialog.AccentAlertDialog;

import java.util.Calendar;

public class HomeActivity extends BaseActivity {

	/**
	 * selectedDate holds the last period start, dueDate is that date plus
	 * Mybaby_Constants.menstruationDays, and checkDate is selectedDate reformatted for the
	 * user-select-date preference; all three are set on reload and by calculateDueDate.
	 */
	private String dueDate, selectedDate, checkDate;
	private TextView babyNameText;
	private DatePickerManager datePickerManager;
	private TextView dateText, estimateDueDateText;
	/**
	 * Nonzero only when opened from Settings; saveOperation uses it to choose between updating the
	 * existing row and inserting a new one.
	 */
	private int courseId;
	private SQLiteDatabase sqliteDB;
	/**
	 * Values read back from the stored row; the live choices are the Mybaby_Constants fields,
	 * where date type 0 is period start, 1 conception and 2 due date, and gender 0 is male, 1
	 * female and 2 unknown.
	 */
	private int genderSelection, dueDateSelection;
	private MyBaby_SharedPersistence babySharedPersistence;
	/**
	 * Decides whether onCreate redirects, whether preference defaults are reset, and whether
	 * saving opens WeekByWeekActivity or returns REFRESH_ACTIVITY to the caller.
	 */
	private boolean isSettings = false;
	/**
	 * Last calendar returned by calculateDueDate, positioned on the due date.
	 */
	private Calendar mDueCalendarDate;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		babySharedPersistence = new MyBaby_SharedPersistence(this);
		// Any row in the course table means setup was done before.
		long count = Constants.getDBConnection(this).getRowCount(
				Mybaby_Constants.Table_Pregnany_Course,null);

		Bundle bData = getIntent().getExtras();
		if (bData != null) {
			String strOpenFrom = bData.getString("Settings");
			isSettings = "Settings".equalsIgnoreCase(strOpenFrom);
		}
		if (isSettings) {
			// From Settings the existing row is edited, so a nonzero courseId sends saveOperation
			// down its update path.
			courseId = 1;
		}
		if (count > 0 && !isSettings) {
			// finish only marks the activity to close; this method keeps running, so
			// openWeekByWeekActivity still launches the next screen.
			finish();
			openWeekByWeekActivity();
		} else {

			// The sound and notification flags below are reset on first setup only; from Settings
			// the user's choices stay.
			setContentView(R.layout.mybaby_main);

			// Setting Default values
			if (!isSettings) {
				babySharedPersistence.setUnits(true);
				babySharedPersistence.setSoundFX(false);
				babySharedPersistence.setNewPregnancyWeek(true);
				babySharedPersistence.setDailyVitamin(false);
			}

			final TextView mensurationText = (TextView) findViewById(R.id.mensurationtext);
			final TextView conceptionText = (TextView) findViewById(R.id.conceptionText);
			final TextView dueDateText = (TextView) findViewById(R.id.dueDateText);

			final TextView maleText = (TextView) findViewById(R.id.maleText);
			final TextView femaleText = (TextView) findViewById(R.id.femaleText);
			final TextView dontKnowText = (TextView) findViewById(R.id.dontKnowText);

			babyNameText = (TextView) findViewById(R.id.babyNameText);
			Button saveBtn = (Button) findViewById(R.id.saveBtn);

			dateText = (TextView) findViewById(R.id.dateText);
			
			estimateDueDateText = (TextView) findViewById(R.id.estimatedDueDateText);
			sqliteDB = DBSQLite.getMyDatabase();
			// The picker writes the chosen date into dateText, and the listener then derives the
			// due date shown under it; a null result means the date was rejected and the shown
			// estimate stays unchanged.
			datePickerManager = new DatePickerManager(dateText);
			datePickerManager.setOnDateSetListener(new OnDateSetListener() {
				
				@Override
				public void onDateSet(Calendar cal) {
					Calendar calendar = calculateDueDate(cal);
					if (calendar != null) {
						estimateDueDateText.setText( DateConversion.calendarToStringWithSlash(calendar) );
					}
				}
			});

			if (count > 0) {
				String strDate = null;
				String sqlQuery = "SELECT * from "
						+ Mybaby_Constants.Table_Pregnany_Course;

				Cursor courseResultSet = Constants.getDBConnection(this).select(
						sqlQuery);
				if (courseResultSet.getCount() > 0) {
					// With several rows, the last row's values win, since each pass overwrites the
					// fields.
					while (courseResultSet.moveToNext()) {

						babyNameText.setText(courseResultSet.getString(courseResultSet
								.getColumnIndex(Mybaby_Constants.baby_name)));

						genderSelection = courseResultSet.getInt(courseResultSet
								.getColumnIndex(Mybaby_Constants.gender));

						dueDateSelection = courseResultSet.getInt(courseResultSet
								.getColumnIndex(Mybaby_Constants.type));

						strDate = courseResultSet.getString(courseResultSet
								.getColumnIndex(Mybaby_Constants.selected_date));

					}
				}
				courseResultSet.close();
				
				// Copies the stored choices into the shared static fields so the listeners and
				// saveOperation start from them.
				Mybaby_Constants.genderSelection = genderSelection;
				Mybaby_Constants.dueDateSelection = dueDateSelection;
				
				selectedDate = DateConversion.getFormattedDateAsString(strDate, null);

				//setting variables to global scope
				checkDate = DateConversion.getFormattedDateAsString(selectedDate, "yyyy-MM-dd HH:mm:ss");

				// Each branch adds menstruationDays to the stored date, so a stored date 100 days
				// ago yields a due date 180 days ahead whatever the type.
				if(dueDateSelection==0){
					// mensuration
					setItemsOnOffOff(mensurationText, conceptionText,dueDateText);
					Calendar cal = DateConversion.convertStringToCalendar(selectedDate, "yyyy-MM-dd");
					cal.add(Calendar.DAY_OF_MONTH, Mybaby_Constants.menstruationDays);
					dueDate = DateConversion.convertCalendarToString(cal, null);

				}else if(dueDateSelection==1){
					// conception
					setItemsOnOffOff(conceptionText, mensurationText,dueDateText);

					Calendar cal = DateConversion.convertStringToCalendar(selectedDate, "yyyy-MM-dd");
					cal.add(Calendar.DAY_OF_MONTH, Mybaby_Constants.menstruationDays);
					dueDate = DateConversion.convertCalendarToString(cal, null);


				}else if(dueDateSelection==2){
					setItemsOnOffOff(dueDateText, conceptionText,mensurationText);
					// dueDate: the stored date is the period start here too (see calculateDueDate)
					Calendar cal = DateConversion.convertStringToCalendar(selectedDate, "yyyy-MM-dd");
					cal.add(Calendar.DAY_OF_MONTH, Mybaby_Constants.menstruationDays);
					dueDate = DateConversion.convertCalendarToString(cal, null);

				}

				if(genderSelection==0){
					setItemsOnOffOff(maleText, femaleText,dontKnowText);

				}else if(genderSelection==1){
					setItemsOnOffOff(femaleText, maleText,dontKnowText);


				}else if(genderSelection==2){
					setItemsOnOffOff(dontKnowText, femaleText,maleText);

				}

			}else{
				// Setting Default values
				Mybaby_Constants.dueDateSelection = 0;
				// 2 is the unknown-gender code, the one dontKnowText sets.
				Mybaby_Constants.genderSelection = 2;

			}


			// The picker is shown before the switch sets dueDateSelection; this works because
			// onDateSet only runs once the user picks a date, by which time the new selection is
			// in place.
			OnClickListener dueDateClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					//show calendar
					datePickerManager.show(HomeActivity.this);
					
					switch (v.getId()) {

					case R.id.mensurationtext:

						setItemsOnOffOff(mensurationText, conceptionText,dueDateText);
						Mybaby_Constants.dueDateSelection = 0;

						break;

					case R.id.conceptionText:

						setItemsOnOffOff(conceptionText, mensurationText,dueDateText);
						Mybaby_Constants.dueDateSelection = 1;

						break;

					case R.id.dueDateText:

						setItemsOnOffOff(dueDateText, conceptionText,mensurationText);
						Mybaby_Constants.dueDateSelection = 2;

						break;
					}

				}

			};

			mensurationText.setOnClickListener(dueDateClickListener);
			conceptionText.setOnClickListener(dueDateClickListener);
			dueDateText.setOnClickListener(dueDateClickListener);


			OnClickListener genderClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {

					case R.id.maleText:

						Mybaby_Constants.genderSelection = 0;
						setItemsOnOffOff(maleText, femaleText,dontKnowText);
						break;

					case R.id.femaleText:

						Mybaby_Constants.genderSelection = 1;
						setItemsOnOffOff(femaleText, maleText,dontKnowText);
						break;

					case R.id.dontKnowText:

						Mybaby_Constants.genderSelection = 2;
						setItemsOnOffOff(dontKnowText, femaleText,maleText);
						break;

					}

				}
			};


			maleText.setOnClickListener(genderClickListener);
			femaleText.setOnClickListener(genderClickListener);
			dontKnowText.setOnClickListener(genderClickListener);

			saveBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					saveButtonPressed();
				}
			});


		}

	}


	/**
	 * Reads Mybaby_Constants.dueDateSelection to interpret cal, mutates cal to the due date and
	 * returns it, or shows an alert and returns null when that due date is more than 14 days
	 * before today. For a period start, selectedDate is cal and the due date is cal plus 280 days;
	 * for conception the period start is taken as 14 days earlier; for a due date, selectedDate is
	 * cal minus 280 days.
	 */
	private Calendar calculateDueDate(Calendar cal) {
		//Validation for the future date
		Calendar twoWeeksAgo = Calendar.getInstance();
		// Due dates earlier than this are rejected: a period start 300 days ago gives a due date
		// 20 days ago and fails, while one 290 days ago gives 10 days ago and passes.
		twoWeeksAgo.add(Calendar.DAY_OF_MONTH, -14);
		if (Mybaby_Constants.dueDateSelection == 0) {
			// mens
			selectedDate = DateConversion.convertCalendarToString(cal,
					null);
			cal.add(Calendar.DAY_OF_MONTH,
					Mybaby_Constants.menstruationDays);
				if (cal.before(twoWeeksAgo)){
					validatorErrorAlert(getString(R.string.future_alert));
					return null;
				}
				dueDate = DateConversion
						.convertCalendarToString(cal, null);

		} else if (Mybaby_Constants.dueDateSelection == 1) {
			// conception
			cal.add(Calendar.DAY_OF_MONTH, -14);
			// cal now holds the period start; a conception 10 days ago gives a period start 24
			// days ago and a due date 256 days ahead.
			selectedDate = DateConversion.convertCalendarToString(cal,
					null);
			cal.add(Calendar.DAY_OF_MONTH,
					Mybaby_Constants.menstruationDays);

			if (cal.before(twoWeeksAgo)){
				validatorErrorAlert(getString(R.string.future_alert));
				return null;
			}
			dueDate = DateConversion.convertCalendarToString(cal, null);

		} else if (Mybaby_Constants.dueDateSelection == 2) {
			// due
			if (cal.before(twoWeeksAgo)){
				validatorErrorAlert(getString(R.string.future_alert));
				return null;
			}
			dueDate = DateConversion.convertCalendarToString(cal,
					null);
			// Steps back to the period start to fill selectedDate, then forward again so cal is
			// the due date on return.
			cal.add(Calendar.DAY_OF_MONTH,
					-Mybaby_Constants.menstruationDays);
			selectedDate = DateConversion
					.convertCalendarToString(cal, null);
			cal.add(Calendar.DAY_OF_MONTH,
					Mybaby_Constants.menstruationDays);
		}
		mDueCalendarDate = cal;
		// saveOperation stores checkDate as the user-select-date preference, and its update path
		// reads the table value back from there.
		checkDate = DateConversion.getFormattedDateAsString(
				selectedDate, null);
		return cal;
	}


	/**
	 * Highlights tvOn with the primary background and white text and resets the other two to the
	 * transparent background and black text; the argument order, not the layout order, decides
	 * which view is on.
	 */
	private void setItemsOnOffOff(TextView tvOn, TextView tvOff1, TextView tvOff2) {
		//Set the On option on
		tvOn.setBackgroundResource(R.drawable.primary_button_background);
		tvOn.setTextColor(Color.WHITE);
		//turn off the others
		tvOff1.setBackgroundResource(R.drawable.transparent_48);
		tvOff1.setTextColor(Color.BLACK);
		tvOff2.setBackgroundResource(R.drawable.transparent_48);
		tvOff2.setTextColor(Color.BLACK);
	}

	private void saveButtonPressed() {
			// With no usable due date, a click on dateText, the view the picker manager was built
			// on, is simulated; otherwise saving starts on its own thread and this method returns
			// at once, showing the first-setup notice.
			if ("".equalsIgnoreCase(String.valueOf(dueDate))){
				dateText.performClick();
			} else {
				saveThread();
				if (!isSettings) {
					new AccentAlertDialog.Builder(HomeActivity.this)
					.setTitle(getResources().getString(android.R.string.dialog_alert_title))
					.setMessage("Return to Settings to alter due date, gender and name.")
					.setPositiveButton(android.R.string.ok, null).show();
				}
			}


	}

	/**
	 * save data to shared pref and db and notifications
	 */
	private void saveOperation() {
		// Runs on the save thread. With no due date yet, today's date goes through
		// calculateDueDate under the current date type, so for a period start of today the due
		// date lands 280 days ahead.
		if(dueDate==null){

			calculateDueDate(Calendar.getInstance());
		}
		babySharedPersistence.setDueDate(DateConversion.getFormattedDateAsString(dueDate, null));
		babySharedPersistence.setBabyName(String.valueOf(babyNameText.getText()));

		// The update path below reads this preference back for the selected_date column, so it has
		// to be written first.
		babySharedPersistence.setUserSelectDate(checkDate);


		// courseId is nonzero only from Settings, so this branch edits the existing course and
		// rebuilds notifications, while first setup inserts a new row.
		if (courseId != 0) { 
			// Cancel old notification and start a new ones so the week resets to 0
			MyBabyNotificationCreater.cancelNotifications(HomeActivity.this);
			// Create a new Notification
			MyBabyNotificationCreater notificationCreater = new MyBabyNotificationCreater(HomeActivity.this);
			notificationCreater.createNotification();

			try{

				sqliteDB.beginTransaction();
				// Falls back to id 1 when the table is empty; otherwise the first row's id is
				// used.
				int course_id = 1;
				Cursor c = sqliteDB.query(Mybaby_Constants.Table_Pregnany_Course,
						new String[] {Mybaby_Constants.course_id}, null, null, null, null, null);
				if(c.getCount() > 0 && c.moveToFirst())
					course_id = c.getInt(0);

				c.close();
				/*Set the updated values in the content values object*/
				ContentValues values = new ContentValues();
				values.put(Mybaby_Constants.baby_name,
						String.valueOf(babyNameText.getText()));
				values.put(Mybaby_Constants.gender,
						Mybaby_Constants.genderSelection);
				values.put(Mybaby_Constants.type,
						Mybaby_Constants.dueDateSelection);
				values.put(Mybaby_Constants.selected_date,
						DateConversion.getFormattedDateAsString(
								babySharedPersistence.getUserSelectDate(), null));
				// Only the row whose COURSE_ID equals that id is changed; with no match nothing is
				// written.
				sqliteDB.update(Mybaby_Constants.Table_Pregnany_Course, values,
						Mybaby_Constants.course_id + "= '" + course_id +"' " , null);
				sqliteDB.setTransactionSuccessful();
			}
			catch(SQLException sql){
				sql.printStackTrace();
			}
			catch(IllegalStateException e){
				e.printStackTrace();
				// This runs on the save thread, so the dialog is shown from the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AccentAlertDialog.Builder(HomeActivity.this)
						.setTitle(getResources().getString(android.R.string.dialog_alert_title))
						.setMessage(getResources().getString(R.string.error))
						.setPositiveButton(android.R.string.ok, null).show();
					}
				});
			}

			finally{
				// endTransaction commits only if setTransactionSuccessful was reached; after a
				// caught exception the changes are rolled back.
				sqliteDB.endTransaction();
			}
		} else {
			try {


				// The new course row stores the selected (period start) date as yyyy-MM-dd, the
				// date the reload above adds 280 days to, like the update path.
				String formattedDate = DateConversion
						.convertCalendarToString(DateConversion.convertStringToCalendar(selectedDate, "yyyy-MM-dd"));

				sqliteDB.beginTransaction();
				ContentValues values = new ContentValues();


				values.put(Mybaby_Constants.baby_name,
						String.valueOf(babyNameText.getText()));
				values.put(Mybaby_Constants.gender,
						Mybaby_Constants.genderSelection);
				values.put(Mybaby_Constants.type,
						Mybaby_Constants.dueDateSelection);
				values.put(Mybaby_Constants.selected_date, formattedDate);


				Log.e("preformatted: ", babySharedPersistence.getUserSelectDate());
				Log.e("formatted: ", formattedDate);

				// insert returns -1 on failure rather than throwing, so only thrown exceptions
				// reach the catch blocks.
				sqliteDB.insert(Mybaby_Constants.Table_Pregnany_Course, null, values);
				sqliteDB.setTransactionSuccessful();
				
			} catch (SQLException sql) {
				sql.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AccentAlertDialog.Builder(HomeActivity.this)
						.setTitle(
								getResources().getString(
										android.R.string.dialog_alert_title))
										.setMessage(getResources().getString(R.string.error))
										.setPositiveButton(android.R.string.ok, null).show();
					}
				});
			}

			finally {
				sqliteDB.endTransaction();


			}

		}
		// From Settings the caller receives REFRESH_ACTIVITY as the result code; on first setup
		// the week-by-week screen opens instead.
		if (!isSettings) {
			openWeekByWeekActivity();
		} else {
			setResult(Mybaby_Constants.REFRESH_ACTIVITY);
		}
		finish();
	}

	/**
	 * Shows the given text in a dialog whose OK button only dismisses it.
	 */
	private void validatorErrorAlert(String alert){
		new AccentAlertDialog.Builder(HomeActivity.this)
		.setTitle(getResources().getString(android.R.string.dialog_alert_title))
		.setMessage(alert)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * open Week By Week activity
	 */
	private void openWeekByWeekActivity(){

		Intent intent = new Intent(this, WeekByWeekActivity.class);
		startActivity(intent);

	}
	
	/**
	 * Runs saveOperation on a new thread so the database work stays off the UI thread.
	 */
	private void saveThread() {
		Thread thread = new Thread() {
			public void run() {
				saveOperation();
			}
		};
		thread.start();
	}
	


}
