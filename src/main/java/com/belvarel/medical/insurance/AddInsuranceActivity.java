/*
 * Lets a user enter or edit one insurance record (patient name, date of birth, carrier, group and
 * member numbers, a phone number, notes and photos of a card's front and back) and writes it to
 * the INSURANCE table. When the launching intent carries extras, setupDefaults switches to update
 * mode and setInsuranceDetail loads that USER_ID row into the fields; otherwise saving inserts a
 * new row. Photos come from the camera or gallery through onActivityResult, which rotates them by
 * their stored orientation and keeps them in bitmap fields, while boolean flags record which slot
 * was picked and which slots changed. The save button checks three mandatory fields and then runs
 * saveInsurance on a background task, which rejects a duplicate name and carrier pair, writes
 * inside a transaction and, unless a duplicate was found, finishes with a refresh result code.
 */
package com.belvarel.medical.insurance;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvarel.common.deprecated.BaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.bean.InsuranceBean;
import com.belvarel.medical.database.DBSQLite;
import com.belvarel.medical.utils.DateConversion;
import com.belvarel.medical.utils.ImageProcesser;
import com.belvarel.medical.utils.PermissionUtil;
import com.belvarel.medical.utils.UIWarnings;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Screen state lives in the fields below and is shared by the UI callbacks and the background
 * save, so the slot and edit flags must be set before a photo result arrives and read before the
 * row is written.
 */
public class AddInsuranceActivity extends BaseActivity {

	/**
	 * dobText shows dates in the "MMMM d, yyyy" pattern; setInsuranceDetail, the date picker and
	 * saveInsurance all convert through that same pattern.
	 */
	private EditText patientText, insuranceCarrierText, groupNumberText, dobText, memberNumberText, phoneNumberText, notesText;

	private TextView editPhotoText, editFrontText, editBackText;

	private InsuranceBean insuranceBean;

	private ImageView userPhoto, frontImage, backImage;

	/* Final class variables */
	private final static String TAG = "AddInsuranceActivity";

	/**
	 * Request codes for the photo pickers, matched in onActivityResult; they differ from the
	 * request code 273 used for the notes editor.
	 */
	private final static int PICK_FROM_CAMERA = 0;

	private final static int PICK_FROM_GALLERY = 1;

	/* variables used to refer the image when add/edit image from the add/edit profile screen */
	private boolean isUserPhoto, isFrontImage, isBackImage, isUserPhotoEdited, isFrontImageEdited, isBackImageEdited, isUserEditVisible, isFrontEditVisible, isBackEditVisible;

	private ProgressDialog progressDialog;

	private Button saveButton;

	/**
	 * A new task is created on each valid save click; the progress dialog's cancel listener
	 * cancels whichever task this holds.
	 */
	private SaveInsuranceTask saveInsuranceTask;

	/**
	 * Created in init on the main thread, so runnables posted from the background save run on the
	 * UI thread where dialogs may be shown.
	 */
	private Handler mHandler;

	/**
	 * Name of the file getTempFile creates in the external storage root.
	 */
	private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg";

	/**
	 * Set by doTakePhotoAction before the camera starts; onActivityResult decodes the photo from
	 * it and then deletes the file.
	 */
	private String path;

	/**
	 * Rotated, subsampled photos; the front and back bitmaps are compressed to byte arrays only
	 * when saveInsurance sees their edited flags set.
	 */
	private Bitmap userPhotoData, frontPhotoData, backPhotoData;

	/**
	 * USER_ID of the row being edited, read from the intent extras; used only when isUpdate is
	 * true.
	 */
	private int patientID;

	/**
	 * True whenever the intent has any extras, which selects update instead of insert in
	 * saveInsurance.
	 */
	private boolean isUpdate;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_insurance);

		UIWarnings.displayWarningOnDeviceEncryptionStatus(this);

		// init must run first because setupEvents and setupDefaults use the views, progress dialog
		// and handler it assigns.
		init();
		setupEvents();
		setupDefaults();
	}

	@Override
	public void onResume () {
		super.onResume();
		// lock screen to portrait
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Handle event when result is returned from the called activity
	 *
	 * @param requestCode
	 *            - code to identify which activity is called and returned
	 * @param resultCode
	 *            - code returned from the activity indicating process is successful and action that need to be taken
	 * @param data
	 *            - intent object
	 */
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		// Result from the notes editor started by openCommentActivity with request code 273; the
		// switch below has no case for 273, so only this block handles it.
		if (requestCode == 273 && resultCode == Constants.RESULT_CODE_REFRESH_ACTIVITY) {
			Bundle extra = data.getExtras();
			String notes = extra.getString(Constants.BUNDLE_CONTENT);
			notesText.setText(notes.trim());
		}
		switch (requestCode) {
		// from camera capture
		case PICK_FROM_CAMERA:
			if (resultCode == RESULT_OK) {
				BitmapFactory.Options option = new BitmapFactory.Options();
				// A sample size above 1 decodes a reduced copy to keep memory low for large camera
				// files; the decoder may round it down to a power of two, so 5 acts as 4 and a
				// 4000x3000 photo decodes to about 1000x750.
				option.inSampleSize = 5;
				Bitmap photo = BitmapFactory.decodeFile(path, option);

				// getExifOrientation yields only 0, 90, 180 or 270, so the branches below cover
				// each case and any unknown tag falls to no rotation.
				int orientation = getExifOrientation(path);
				Log.d("Add Insurance", "Orientation"+ orientation);

				// The image click listeners set exactly one of the three slot flags, so only one
				// branch stores the photo and updates its preview.
				if (isUserPhoto) {
					if (orientation == 90) {
						userPhotoData = setGalleryImage(90.0f, photo);
					} else if (orientation == 180) {
						userPhotoData = setGalleryImage(180.0f, photo);
					} else if (orientation == 270) {
						userPhotoData = setGalleryImage(270.0f, photo);
					} else {
						userPhotoData = setGalleryImage(0.0f, photo);
					}

				} else if (isFrontImage) {

					if (orientation == 90) {
						frontPhotoData = setGalleryImageFrontPhoto(90.0f, photo);
					} else if (orientation == 180) {
						frontPhotoData = setGalleryImageFrontPhoto(180.0f, photo);
					} else if (orientation == 270) {
						frontPhotoData = setGalleryImageFrontPhoto(270.0f, photo);
					} else {
						frontPhotoData = setGalleryImageFrontPhoto(0.0f, photo);
					}

				}
				else if (isBackImage) {

					if (orientation == 90) {
						backPhotoData = setGalleryImageBackPhoto(90.0f, photo);
					} else if (orientation == 180) {
						backPhotoData = setGalleryImageBackPhoto(180.0f, photo);
					} else if (orientation == 270) {
						backPhotoData = setGalleryImageBackPhoto(270.0f, photo);
					} else {
						backPhotoData = setGalleryImageBackPhoto(0.0f, photo);
					}

				}

				// The decoded bitmap is now held in memory, so the temporary camera file is
				// removed; a missing file is simply skipped.
				File f = new File(path);
				if (f.exists()) {
					f.delete();
				}

				Log.d("CameraTestActivity", "Got image from Camera");

			}
			break;

		// from gallery
		case PICK_FROM_GALLERY:

			if (resultCode == RESULT_OK) {
				Log.d("CameraTestActivity", "Got image from gallery");
				Uri imageUri = data.getData();

				// Asks the media provider for the file path and its stored orientation, so gallery
				// photos are rotated from the provider's value rather than from EXIF.
				String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION };
				Cursor cursor = getContentResolver().query(imageUri, columns, null, null, null);
				// A null cursor leaves every slot unchanged and no preview is updated.
				if (cursor != null) {
			    	cursor.moveToFirst();

					int columnIndex = cursor.getColumnIndex(columns[0]);
					int  orientationColumnIndex = cursor.getColumnIndex(columns[1]);

					String filePath = cursor.getString(columnIndex);
					int orientation = cursor.getInt(orientationColumnIndex);
					// Closed as soon as both values are read, before the slower decode and
					// rotation.
					cursor.close();

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 5;
					Bitmap photo = BitmapFactory.decodeFile(filePath, options);

					if (isUserPhoto) {
						if (orientation == 90) {

							userPhotoData = setGalleryImage(90.0f, photo);

						} else if (orientation == 180) {

							userPhotoData = setGalleryImage(180.0f, photo);

						} else if (orientation == 270) {

							userPhotoData = setGalleryImage(270.0f, photo);

						} else {

							userPhotoData = setGalleryImage(0.0f, photo);

						}
					}

					else if (isFrontImage) {
						if (orientation == 90) {

							frontPhotoData = setGalleryImageFrontPhoto(90.0f, photo);

						} else if (orientation == 180) {

							frontPhotoData = setGalleryImageFrontPhoto(180.0f, photo);

						} else if (orientation == 270) {

							frontPhotoData = setGalleryImageFrontPhoto(270.0f, photo);

						} else {

							frontPhotoData = setGalleryImageFrontPhoto(0.0f, photo);

						}
					}

					else if (isBackImage) {
						if (orientation == 90) {

							backPhotoData = setGalleryImageBackPhoto(90.0f, photo);

						} else if (orientation == 180) {

							backPhotoData = setGalleryImageBackPhoto(180.0f, photo);

						} else if (orientation == 270) {

							backPhotoData = setGalleryImageBackPhoto(270.0f, photo);

						} else {

							backPhotoData = setGalleryImageBackPhoto(0.0f, photo);

						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Dispatch touch event when user touches activity window.
	 */
	@Override
    public boolean dispatchTouchEvent (MotionEvent event) {
		// Any touch-down in the window hides the keyboard; the event is still passed on so the
		// touched widget receives it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			hideSoftKeyWindowBoard();
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Initializes the control variables and other view objects
	 */
	private void init () {

		frontImage = (ImageView) findViewById(R.id.frontImage);
		backImage = (ImageView) findViewById(R.id.backImage);

		editPhotoText = (TextView) findViewById(R.id.editPhotoText);
		editFrontText = (TextView) findViewById(R.id.editFrontText);
		editBackText = (TextView) findViewById(R.id.editBackText);
		patientText = (EditText) findViewById(R.id.patientText);
		insuranceCarrierText = (EditText) findViewById(R.id.insuranceCarrierText);
		groupNumberText = (EditText) findViewById(R.id.groupNumberText);
		memberNumberText = (EditText) findViewById(R.id.memberNumberText);
		phoneNumberText = (EditText) findViewById(R.id.preCertificationPhoneNumberText);
		notesText = (EditText) findViewById(R.id.notesText);
		dobText = (EditText) findViewById(R.id.dobText);
		saveButton = (Button) findViewById(R.id.saveButton);

		// Created here but styled and given its message in setupDefaults.
		progressDialog = new ProgressDialog(this);

		mHandler = new Handler();
	}

	/**
	 * Setup event handlers
	 */
	private void setupEvents () {
		// Cancelling the progress dialog cancels the running save task with interruption allowed.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel (DialogInterface dialog) {
				saveInsuranceTask.cancel(true);
			}
		});

		// Losing focus formats the typed number in place.
		phoneNumberText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange (View v, boolean hasFocus) {
				if (hasFocus == false) {
					formatPhoneNumber();

				}

			}
		});
		// Done hides the keyboard, formats the number and returns true to mark the action handled;
		// any other action returns false so default handling runs.
		phoneNumberText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction (TextView v, int actionId, KeyEvent event) {
				boolean action = false;

				if (actionId == EditorInfo.IME_ACTION_DONE) {
					try {
						hideSoftKeyWindowBoard();
						action = true;
					} catch (NullPointerException ex) {
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							action = true;
						}
					}
				}

				if (action) {
					formatPhoneNumber();
				}

				return action;
			}
		});
		// Choosing the front slot clears the other two flags, and the number is formatted before
		// the chooser dialog takes focus away.
		frontImage.setOnClickListener(new View.OnClickListener() {
			public void onClick (View arg0) {

				isUserPhoto = false;
				isFrontImage = true;
				isBackImage = false;
				formatPhoneNumber();

				openAddPhoto();

			}
		});
		// Same as the front image, but marks the back slot.
		backImage.setOnClickListener(new View.OnClickListener() {
			public void onClick (View arg0) {

				isUserPhoto = false;
				isFrontImage = false;
				isBackImage = true;
				formatPhoneNumber();

				openAddPhoto();

			}
		});
		// Notes are edited in a separate screen whose result comes back through onActivityResult.
		notesText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick (View view) {
				formatPhoneNumber();
				/* Open text view activity to write the notes */
				openCommentActivity();
			}
		});
		dobText.setOnClickListener(new View.OnClickListener() {

			public void onClick (View arg0) {

				/* set date picker for dob edit button */
				showDateTimePicker(AddInsuranceActivity.this);
			}
		});
		// Fields are checked in the order patient, date of birth, carrier; the first empty one,
		// after trimming, shows an alert and takes focus, and nothing is saved.
		saveButton.setOnClickListener(new View.OnClickListener() {

			/* Validate the mandatory fields and save the insurance in the background */
			public void onClick (View arg0) {

				if (patientText.getText().toString().trim().equalsIgnoreCase("")) {
					validatorErrorAlert(R.string.please_enter_the_patient_name);
					patientText.requestFocus();
				} else if (dobText.getText().toString().trim().equalsIgnoreCase("")) {
					validatorErrorAlert(R.string.please_enter_the_date_of_birth);
					dobText.requestFocus();
				} else if (insuranceCarrierText.getText().toString().trim().equalsIgnoreCase("")) {
					validatorErrorAlert(R.string.please_enter_the_insurance_carrier);
					insuranceCarrierText.requestFocus();
				} else {
					progressDialog.show();
					saveInsuranceTask = new SaveInsuranceTask();
					// The empty string argument is ignored by doInBackground; the thread pool
					// executor runs the save alongside other tasks.
					saveInsuranceTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

				}
			}
		});

	}

	/**
	 * Sets up the default values to elements
	 */
	private void setupDefaults () {

		// Style and message are applied here because init only creates the dialog.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Saving...");

		isUserPhotoEdited = false;
		isUserEditVisible = false;

		isFrontImageEdited = false;
		isFrontEditVisible = false;

		isBackImageEdited = false;
		isBackEditVisible = false;

		isUpdate = false;

		// Any extras at all turn on update mode; getInt yields 0 when the selection key is absent.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			isUpdate = true;
			patientID = extras.getInt(Constants.BUNDLE_SELECTION_ID);
		}
		// Loading the row here fills the fields before the user edits them, and sets
		// insuranceBean, which saveInsurance compares against in update mode.
		if (isUpdate) {
			setInsuranceDetail(patientID);
		}
	}

	/**
	 * Method to format the phone number to a standard local format
	 */
	private void formatPhoneNumber () {
		/* Phone number formation */
		String phoneNumberString = phoneNumberText.getText().toString().trim();
		// An empty field is left alone; otherwise the Editable is reformatted in place using the
		// format type of the default locale.
		if (!phoneNumberString.equals("")) {
			PhoneNumberUtils.formatNumber(phoneNumberText.getEditableText(), PhoneNumberUtils.getFormatTypeForLocale(Locale.getDefault()));
		}
	}

	/**
	 * Reads the row for patientId with three queries (main columns, then the front thumbnail, then
	 * the back thumbnail), builds insuranceBean and copies its values into the views.
	 */
	private void setInsuranceDetail (int patientId) {

		int id = 0;
		String name = null;
		String DOB = null;
		String insuranceCarrier = null;
		String groupNumber = null;
		String memberNumber = null;
		String phoneNumber = null;
		String notes = null;
		byte[] userPhotobyte = null;
		byte[] cardFrontPhoto = null;
		byte[] cardBackPhoto = null;

		Cursor resultSet = Constants.getDBConnection(this).select("SELECT USER_ID,PATIENT_NAME,DOB,INSURANCE_CARRIER,GROUP_NUMBER,MEMBER_NUMBER,PHONE_NUMBER,NOTES,USER_IMAGE_THUMBNAIL FROM INSURANCE WHERE USER_ID = " + patientId);
		// With no matching row insuranceBean stays null and every field keeps its empty default.
		if (resultSet.getCount() > 0) {
			if (resultSet.moveToNext()) {
				id = resultSet.getInt(resultSet.getColumnIndex("USER_ID"));
				name = resultSet.getString(resultSet.getColumnIndex("PATIENT_NAME"));
				// The stored DOB string is converted to the display pattern that the date picker
				// and saveInsurance parse.
				DOB = DateConversion.getFormattedDateAsString(resultSet.getString(resultSet.getColumnIndex("DOB")), "MMMM d, yyyy");
				insuranceCarrier = resultSet.getString(resultSet.getColumnIndex("INSURANCE_CARRIER"));
				groupNumber = resultSet.getString(resultSet.getColumnIndex("GROUP_NUMBER"));
				memberNumber = resultSet.getString(resultSet.getColumnIndex("MEMBER_NUMBER"));
				phoneNumber = resultSet.getString(resultSet.getColumnIndex("PHONE_NUMBER"));
				notes = resultSet.getString(resultSet.getColumnIndex("NOTES"));
				userPhotobyte = resultSet.getBlob(resultSet.getColumnIndex("USER_IMAGE_THUMBNAIL"));
			}
			Cursor frontThumbNailResultSet = Constants.getDBConnection(this).select("SELECT FRONT_IMAGE_THUMBNAIL FROM INSURANCE WHERE USER_ID = " + patientId);
			if (frontThumbNailResultSet.moveToNext()) {
				cardFrontPhoto = frontThumbNailResultSet.getBlob(frontThumbNailResultSet.getColumnIndex("FRONT_IMAGE_THUMBNAIL"));
			}
			frontThumbNailResultSet.close();

			Cursor backThumbNailResultSet = Constants.getDBConnection(this).select("SELECT BACK_IMAGE_THUMBNAIL FROM INSURANCE WHERE USER_ID = " + patientId);
			if (backThumbNailResultSet.moveToNext()) {
				cardBackPhoto = backThumbNailResultSet.getBlob(backThumbNailResultSet.getColumnIndex("BACK_IMAGE_THUMBNAIL"));
			}
			backThumbNailResultSet.close();

			insuranceBean = new InsuranceBean(id, name, DOB, insuranceCarrier, groupNumber, memberNumber, phoneNumber, notes, userPhotobyte, cardFrontPhoto, cardBackPhoto);
		}
		resultSet.close();

		// Only runs when a row was found in this call or an earlier one.
		if (insuranceBean != null) {
			patientText.setText(insuranceBean.getName());
			dobText.setText(insuranceBean.getDOB());
			insuranceCarrierText.setText(insuranceBean.getInsuranceCarrier());
			groupNumberText.setText(insuranceBean.getGroupNumber());
			memberNumberText.setText(insuranceBean.getMemberNumber());
			phoneNumberText.setText(PhoneNumberUtils.formatNumber(insuranceBean.getPhoneNumber()));
			notesText.setText(insuranceBean.getNotes());

			byte[] frontImageData = insuranceBean.getCardFrontPhoto();
			// A null blob shows the placeholder drawable; a stored one shows a rounded preview and
			// reveals the edit label, but isFrontImageEdited stays false, so saving without a new
			// photo leaves the stored image columns untouched.
			if (frontImageData == null) {
				frontImage.setImageResource(R.drawable.frontimage);
			} else {
				frontImage.setImageBitmap(ImageProcesser.getbyteAsRoundedBitmap(frontImageData));
				isFrontEditVisible = true;
				editFrontText.setVisibility(View.VISIBLE);
			}
			byte[] backImageData = insuranceBean.getCardBackPhoto();
			// Same handling as the front image, for the back card photo.
			if (backImageData == null) {
				backImage.setImageResource(R.drawable.backimage);
			} else {
				backImage.setImageBitmap(ImageProcesser.getbyteAsRoundedBitmap(backImageData));
				isBackEditVisible = true;
				editBackText.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Runs on the SaveInsuranceTask background thread, so every dialog it raises is posted through
	 * mHandler to the UI thread.
	 */
	private void saveInsurance () {

		String groupNumber = null;
		String memberNumber = null;
		String notes = null;
		byte[] frontImageData = null;
		byte[] backImageData = null;

		String name = patientText.getText().toString();
		// Parses the displayed date with the display pattern and rewrites it in the storage form
		// DateConversion produces.
		Calendar dateString = DateConversion.convertStringToCalendar(dobText.getText().toString(), "MMMM d, yyyy");
		String dob = DateConversion.convertCalendarToString(dateString);
		String insuranceCarrier = insuranceCarrierText.getText().toString();
		groupNumber = groupNumberText.getText().toString();
		memberNumber = memberNumberText.getText().toString();
		String phoneNumber = phoneNumberText.getText().toString();
		notes = notesText.getText().toString();

		// Images are encoded only when a new photo was picked in this session; otherwise the bytes
		// stay null and their columns are left out of the values, so an update keeps existing
		// blobs.
		if (isFrontEditVisible && isFrontImageEdited) {
			frontImageData = ImageProcesser.getBitmapAsByteArray(frontPhotoData);
		}

		if (isBackEditVisible && isBackImageEdited) {
			backImageData = ImageProcesser.getBitmapAsByteArray(backPhotoData);
		}

		SQLiteDatabase sqliteDB = DBSQLite.getMyDatabase();
		ContentValues values;

		if (!isUpdate) {

			// Looks for an existing row with the same name and carrier; single quotes are doubled
			// for the SQL literal, so O'Brien becomes O''Brien.
			String sql = "SELECT * FROM INSURANCE WHERE PATIENT_NAME =" + "'" + name.replace("'", "''") + "'" + " AND " + "INSURANCE_CARRIER" + " = '" + insuranceCarrier.replace("'", "''") + "'";

			// On a match the alert is posted to the UI thread and the method returns early,
			// leaving the activity open; the progress dialog is still dismissed in onPostExecute.
			if (Constants.getDBConnection(this).getRowAvailability(sql)) {
				final String alert = getString(R.string.patient_with_insurance_carrier_already_exist).replace("#1", name);
				mHandler.post(new Runnable() {
					@Override
					public void run () {
						validatorErrorAlert(alert);
					}
				});
				return;
			}

			// On SQLException the stack trace is printed and endTransaction runs without
			// setTransactionSuccessful, which rolls the insert back; the activity still finishes
			// afterwards.
			try {
				sqliteDB.beginTransaction();
				values = new ContentValues();
				values.put("PATIENT_NAME", name);
				values.put("DOB", dob);
				values.put("INSURANCE_CARRIER", insuranceCarrier);
				values.put("GROUP_NUMBER", groupNumber);
				values.put("MEMBER_NUMBER", memberNumber);
				values.put("PHONE_NUMBER", phoneNumber);
				values.put("NOTES", notes);
				if (frontImageData != null) {
					// The same encoded bytes are stored as both the original and the thumbnail.
					values.put("FRONT_IMAGE_ORIGINAL", frontImageData);
					values.put("FRONT_IMAGE_THUMBNAIL", frontImageData);
				}
				if (backImageData != null) {
					values.put("BACK_IMAGE_ORIGINAL", backImageData);
					values.put("BACK_IMAGE_THUMBNAIL", backImageData);
				}
				sqliteDB.insert("INSURANCE", null, values);
				sqliteDB.setTransactionSuccessful();
			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				sqliteDB.endTransaction();
			}
		} else {

			// The duplicate check runs only when name or carrier changed, ignoring case, so
			// re-saving an unchanged record does not match its own row; renaming "ann" to "Ann"
			// skips the check.
			if (!name.equalsIgnoreCase(insuranceBean.getName()) || !insuranceCarrier.equalsIgnoreCase(insuranceBean.getInsuranceCarrier())) {

				String sql = "SELECT * FROM INSURANCE WHERE PATIENT_NAME =" + "'" + name.replace("'", "''") + "'" + " AND " + "INSURANCE_CARRIER" + " = '" + insuranceCarrier.replace("'", "''") + "'";

				if (Constants.getDBConnection(this).getRowAvailability(sql)) {
					final String alert = getString(R.string.patient_with_insurance_carrier_already_exist).replace("#1", name);
					mHandler.post(new Runnable() {
						@Override
						public void run () {
							validatorErrorAlert(alert);
						}
					});
					return;
				}
			}
			// Same values as the insert branch, applied to the row selected by patientID.
			try {
				sqliteDB.beginTransaction();
				values = new ContentValues();
				values.put("PATIENT_NAME", name);
				values.put("DOB", dob);
				values.put("INSURANCE_CARRIER", insuranceCarrier);
				values.put("GROUP_NUMBER", groupNumber);
				values.put("MEMBER_NUMBER", memberNumber);
				values.put("PHONE_NUMBER", phoneNumber);
				values.put("NOTES", notes);
				if (frontImageData != null) {
					values.put("FRONT_IMAGE_ORIGINAL", frontImageData);
					values.put("FRONT_IMAGE_THUMBNAIL", frontImageData);
				}
				if (backImageData != null) {
					values.put("BACK_IMAGE_ORIGINAL", backImageData);
					values.put("BACK_IMAGE_THUMBNAIL", backImageData);
				}

				// update in insurance table
				sqliteDB.update("INSURANCE", values, "USER_ID" + "= '" + patientID + "'", null);
				sqliteDB.setTransactionSuccessful();
			} catch (SQLException sql) {
				sql.printStackTrace();
			} finally {
				sqliteDB.endTransaction();
			}
		}

		/*
		 * Reset the update variables so that old photo is retained if another edit is done in the same add/edit screen
		 */
		isUserPhotoEdited = false;
		// Cleared so a later save in the same screen does not rewrite the photos unless new ones
		// are picked.
		isFrontImageEdited = false;
		isBackImageEdited = false;

		/* Finish this activity and go back to insurance activity */
		setResult(Constants.RESULT_CODE_REFRESH_ACTIVITY);
		finish();
	}

	/**
	 * Builds an alert dialog around a DatePicker, seeded from dobText or a default date, and
	 * writes the chosen date back only when it is not in the future.
	 */
	private void showDateTimePicker (Context context) {

		/* DateTimePicker is an alert dialog builder which contains a DatePicker */

		/* create new layout where the date picker to be invoked */
		LinearLayout dLayout = new LinearLayout(context);
		dLayout.setOrientation(LinearLayout.VERTICAL);
		dLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		final DatePicker datePicker = new DatePicker(context);

		// On API 11 and later only the spinners are shown, without the calendar view.
		if (Build.VERSION.SDK_INT >= 11) {

			datePicker.setSpinnersShown(true);

			datePicker.setCalendarViewShown(false);

		}
		/* get the date value from the edit text */
		String dateString = dobText.getText().toString();

		/* set the current date to object */
		if (!dateString.equals("")) {
			// Date.getYear counts years from 1900, hence the offset; getMonth is zero-based, the
			// same as DatePicker.init expects, so "March 4, 1985" seeds 1985, 2, 4.
			Date date = DateConversion.stringToDate(dateString, "MMMM d, yyyy");
			datePicker.init(date.getYear() + 1900, date.getMonth(), date.getDate(), null);
		} else {
			// An empty field opens the picker on January 1, 1990.
			Date date = DateConversion.stringToDate("JANUARY 1, 1990", "MMMM d, yyyy");
			datePicker.init(date.getYear() + 1900, date.getMonth(), date.getDate(), null);
		}

		dLayout.addView(datePicker, params);

		/* Open alert dialog and set the date picker view */
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(R.string.select_date);
		dialog.setView(dLayout);

		dialog.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

			public void onClick (DialogInterface dialog1, int which) {

				datePicker.clearFocus();

				/* Get the selected date from the date picker and set to calendar object */
				Calendar calendar = Calendar.getInstance();
				// Only the date parts are set, so the calendar keeps the current time of day.
				calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());

				/* get the calendar values into to simple date format as String object to set into the edit text */
				SimpleDateFormat sdf = new SimpleDateFormat("MMMM d, yyyy");
				// Uses the same pattern as the rest of this screen, so the saved text parses back
				// through DateConversion.
				String dateValue = sdf.format(calendar.getTime());

				// A selected date today is accepted, since its time of day is a moment before the
				// fresh instance used for comparison; any later day shows the alert and leaves
				// dobText unchanged.
				if (calendar.after(Calendar.getInstance())) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(AddInsuranceActivity.this);
					dialog.setTitle(android.R.string.dialog_alert_title);
					dialog.setMessage(R.string.dob_cannot_be_made_for_future_dates);
					dialog.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

						public void onClick (DialogInterface dialog, int which) {

						}
					});
					dialog.show();
				}

				else {

					dobText.setText(dateValue);
				}
			}
		});

		/* On clicking cancel button in the alert dialog */
		dialog.setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

			public void onClick (DialogInterface dialog, int which) {

			}
		});

		dialog.show();
	}

	/**
	 * Hide the soft keyboard.
	 */
	private void hideSoftKeyWindowBoard () {
		// The token of patientText identifies this activity's window, so the keyboard is hidden
		// whichever field holds focus.
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(patientText.getWindowToken(), 0);

	}

	private void openCommentActivity () {
		/* Add comment text to the comment text view */
		Intent intent = new Intent(this, CommentActivity.class);
		// The current notes go out trimmed, and the edited text returns under request code 273.
		Bundle extra = new Bundle();
		extra.putString(Constants.BUNDLE_CONTENT, notesText.getText().toString().trim());
		intent.putExtras(extra);
		startActivityForResult(intent, 273);
	}

	/**
	 * Pull up an alert for the user to select how to add a photo.
	 */
	private void  openAddPhoto () {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(getResources().getString(R.string.mypills_method));
		dialog.setItems(getResources().getStringArray(R.array.mypills_add_photo), new DialogInterface.OnClickListener() {

			public void onClick (DialogInterface dialog, int id) {
				// Item 0 takes a photo and item 1 opens the gallery; when the permission call
				// returns false nothing starts here, and onRequestPermissionsResult starts the
				// action once permission is granted.
				if (id == 0 && PermissionUtil.RequestTakePhotoPermission(AddInsuranceActivity.this)) {

					doTakePhotoAction();
				}
				if (id == 1 && PermissionUtil.RequestReadPermission(AddInsuranceActivity.this)) {

					openGallery();

				}
			}
		});
		dialog.setNeutralButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

			public void onClick (DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	@Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {

		// Code 31 continues to the camera and code 26 to the gallery, each only if PermissionUtil
		// reports the permissions as granted.
		if (requestCode == 31) {
			if(PermissionUtil.ArePermissionsGranted(this, permissions, grantResults, 31)){
				doTakePhotoAction();
			}
		}
		if (requestCode == 26) {
			if(PermissionUtil.ArePermissionsGranted(this, permissions, grantResults, 26)){
				openGallery();
			}

		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Start the take photo option and save to temp file.
	 */
	private void doTakePhotoAction () {
		// The camera writes its full-size image to this file through EXTRA_OUTPUT;
		// onActivityResult reads it back from path.
		path = Environment.getExternalStorageDirectory() + "/tempPhoto.jpeg";

		File file = new File(path);
		Uri output = Uri.fromFile(file);
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, PICK_FROM_CAMERA);
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(this, R.string.mypills_photoPickerNotFoundText, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Start the open gallery option.
	 */
	private void openGallery () {
		try {
			if (isUserPhoto) {

			}
			// The picked image's content URI comes back in the result intent and is resolved to a
			// file path in onActivityResult.
			Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, PICK_FROM_GALLERY);
		} catch (ActivityNotFoundException anfe) {
			Toast.makeText(this, R.string.mypills_photoPickerNotFoundText, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns the temp uri
	 *
	 * @return uri
	 */
	public Uri getTempUri () {

		// Wraps the file from getTempFile in a file URI.
		return Uri.fromFile(getTempFile());
	}

	/**
	 * Returns the temp file on external storage, or null if storage is not mounted
	 *
	 * @return file
	 */
	private File getTempFile () {
		File file = null;
		// The file is created only when external storage is mounted, otherwise null is returned;
		// createNewFile leaves an existing file as it is, and an IOException shows a toast but
		// still returns the File object.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			file = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE);
			try {

				file.createNewFile();
			} catch (IOException e) {
				Toast.makeText(this, R.string.mypills_fileIOIssue, Toast.LENGTH_LONG).show();
			}
		}
		return file;
	}

	/**
	 * Show validation message
	 *
	 * @param alert
	 */
	private void validatorErrorAlert (int alert) {
		// Takes a string resource ID; used by the save button's field checks on the UI thread.
		new AlertDialog.Builder(this).setTitle(getResources().getString(android.R.string.dialog_alert_title)).setMessage(alert).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick (DialogInterface dialog, int which) {

				dialog.dismiss();

			}

		}).show();

	}
	/**
	 * Takes ready text; used for the duplicate message whose name placeholder has already been
	 * filled.
	 */
	private void validatorErrorAlert(String alert){
		new AlertDialog.Builder(this).setTitle(getResources().getString(android.R.string.dialog_alert_title)).setMessage(alert).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

			}

		}).show();
	}


	/**
	 * Rotates the photo about its origin; createBitmap shifts the result back into view, and 90 or
	 * 270 degrees swap the sides, so 1000x750 becomes 750x1000. It marks the user photo's edit
	 * label as visible but updates no view.
	 */
	private Bitmap setGalleryImage(Float matrixRotateValue, Bitmap photo) {
		Matrix matrix = new Matrix();
		matrix.preRotate(matrixRotateValue);

		Bitmap bitmap = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, false);

		isUserEditVisible = true;

		return bitmap;

	}

	/**
	 * Rotates like setGalleryImage, shows a copy with corner radius 4 in the front preview, and
	 * returns the unrounded bitmap that saveInsurance later stores; the edited flag it sets is
	 * what makes the save include the front image.
	 */
	private Bitmap setGalleryImageFrontPhoto(Float matrixRotateValue, Bitmap photo) {
		Matrix matrix = new Matrix();

		matrix.preRotate(matrixRotateValue);

		Bitmap bitmap = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, false);

		Bitmap resized = ImageProcesser.getRoundedCornerBitmap(bitmap, 4);
		frontImage.setImageBitmap(resized);

		isFrontEditVisible = true;
		isFrontImageEdited = true;

		/*
		 * Now unhide the edit text in the front photo section
		 */
		editFrontText.setVisibility(View.VISIBLE);
		return bitmap;

	}

	/**
	 * Same as the front version, for the back preview and back flags.
	 */
	private Bitmap setGalleryImageBackPhoto(Float matrixRotateValue, Bitmap photo) {
		Matrix matrix = new Matrix();

		matrix.preRotate(matrixRotateValue);

		Bitmap bitmap = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, false);

		Bitmap resized = ImageProcesser.getRoundedCornerBitmap(bitmap, 4);
		backImage.setImageBitmap(resized);

		isBackEditVisible = true;
		isBackImageEdited = true;

		/*
		 * Now unhide the edit text in the back photo section
		 */

		editBackText.setVisibility(View.VISIBLE);
		return bitmap;

	}

	/**
	 * Method to get orientation of image taken with camera
	 */
	private static int getExifOrientation (String filepath) {

		// Stays 0 when the file cannot be read, the tag is absent (-1) or the tag is any value
		// other than the three rotations.
		int degree = 0;

		ExifInterface exif = null;

		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
			Log.e("e", "cannot read exif");
		}

		if (exif != null) {
			// The -1 default marks a missing orientation tag.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

			if (orientation != -1) {

				switch (orientation) {

				case ExifInterface.ORIENTATION_ROTATE_90:

					degree = 90;

					break;

				case ExifInterface.ORIENTATION_ROTATE_180:

					degree = 180;

					break;

				case ExifInterface.ORIENTATION_ROTATE_270:

					degree = 270;

					break;
				}

			}
		}

		return degree;
	}

	/**
	 * Save insurance card background task
	 */
	private class SaveInsuranceTask extends AsyncTask<String, Void, String> {

		/**
		 * Runs saveInsurance off the main thread; no result is needed, so null is returned.
		 */
		@Override
		protected String doInBackground (String... urls) {
			// Get the user updated information and save in the database
			saveInsurance();

			return null;
		}

		@Override
		protected void onPostExecute (String result) {
			// Runs on the UI thread after the save, including when a duplicate alert was posted
			// instead of finishing.
			progressDialog.dismiss();
		}
	}
}
