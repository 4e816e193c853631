/*
 * Shows one insurance record, chosen by the id in the launching intent, and offers edit, delete
 * and email sharing. onCreate needs init, setupEvents and setupDefaults in that order. init finds
 * the views and creates the ProgressDialog, setupEvents adds a cancel listener to that dialog, and
 * setupDefaults reads the id, fills the views from the database and sets the dialog text. Edit and
 * delete both end with this screen finishing with RESULT_CODE_REFRESH_ACTIVITY so the list that
 * opened it reloads. Sharing runs PdfCreatorTask, which builds an EmailComposerView on a worker
 * thread and shows it afterwards while the progress dialog covers the wait.
 */
package com.belvarel.medical.insurance;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.common.DeprecatedAxialBaseActivity;
import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.bean.InsuranceBean;
import com.belvarel.medical.utils.DateConversion;
import com.belvarel.medical.utils.ImageProcesser;
import com.belvarel.modules.InsuranceInfoActivityModule;
import com.belvarel.services.mixpanel.MixpanelService;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

public class InsuranceInfoActivity extends DeprecatedAxialBaseActivity
{
	private ImageView userPhoto , frontImage , backImage;
	private TextView patientText , insuranceCarrierText , groupNumberText , memberNumberText , phoneNumberText , notesText , dobText;
	/**
	 * Holds the USER_ID from BUNDLE_SELECTION_ID; edit, delete and the email task all use it, and
	 * it stays 0 when the intent has no extras.
	 */
	private int patientID;
	/**
	 * Stays null when no row matches the id, and the views then keep their layout defaults.
	 */
	private InsuranceBean insuranceBean = null;
	private PdfCreatorTask pdfCreatorTask;
	private EmailComposerView emailComposerView;
	private ProgressDialog progressDialog;
	@Inject MixpanelService mMixpanelService;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_info);
		// mMixpanelService must already be injected by this point, or this call fails.
		mMixpanelService.trackScreenView("Insurance Profile");
		
		init();
		setupEvents();
		setupDefaults();

	}

	@Override
	public List<Object> getModules()
	{
		// The only module contributed for this activity is an InsuranceInfoActivityModule built
		// around the activity itself.
		return Arrays.<Object>asList(new InsuranceInfoActivityModule(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// After an edit the displayed data is stale. Instead of re-querying, the screen passes the
		// refresh code up and closes, so InsuranceActivity reloads its list.
		if (resultCode == Constants.RESULT_CODE_REFRESH_ACTIVITY)
		{
			// exit so that the edits from add screen can be reflected.
			setResult(Constants.RESULT_CODE_REFRESH_ACTIVITY);
			finish();
		}

	}

	// action bar
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.edit_delete_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = false;
		switch (item.getItemId())
		{
		case R.id.menu_item_edit:
			editInsurance();
			handled = true;
			break;

		case R.id.menu_item_delete:
			deleteInsurance();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);

		}
		return handled;
	}

	private void init()
	{


		frontImage = (ImageView) findViewById(R.id.frontImage);
		backImage = (ImageView) findViewById(R.id.backImage);

		patientText = (TextView) findViewById(R.id.patientText);
		insuranceCarrierText = (TextView) findViewById(R.id.insuranceCarrierText);
		groupNumberText = (TextView) findViewById(R.id.groupNumberText);
		memberNumberText = (TextView) findViewById(R.id.memberNumberText);
		phoneNumberText = (TextView) findViewById(R.id.phoneNumberText);
		notesText = (TextView) findViewById(R.id.notesText);
		dobText = (TextView) findViewById(R.id.dobText);

		findViewById(R.id.emailShareLayout).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				// A new task is created on every click because an AsyncTask instance can be
				// executed only once. THREAD_POOL_EXECUTOR lets it run alongside other tasks
				// instead of queuing behind them.
				progressDialog.show();
				pdfCreatorTask = new PdfCreatorTask();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// doInBackground ignores its arguments, so the single empty string carries
						// nothing.
						pdfCreatorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "" });
					}
				});
			};
		});

		// The dialog must exist before setupEvents attaches its cancel listener and before
		// setupDefaults sets its style and message.
		progressDialog = new ProgressDialog(this);


	}

	private void setupEvents()
	{

		frontImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		backImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		
		// Cancelling the dialog, for example with the back key, cancels the task. A cancelled
		// AsyncTask skips onPostExecute, so the email view is not shown.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Log.d("InsuranceInfoActivity", "Canceled Progress");
				pdfCreatorTask.cancel(true);
			}
		});

	}

	private void setupDefaults()
	{

		// Without extras nothing is loaded, and the dialog keeps its default style and message.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			patientID = extras.getInt(Constants.BUNDLE_SELECTION_ID);

			setInsuranceDetail(patientID);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Creating attachment...");

		}
	}

	private void editInsurance()
	{

		// AddInsuranceActivity receives this record's id so it edits the record rather than adding
		// one; its result comes back through onActivityResult.
		Intent intent = new Intent(InsuranceInfoActivity.this, AddInsuranceActivity.class);
		Bundle extras = new Bundle();
		extras.putInt(Constants.BUNDLE_SELECTION_ID, patientID);

		intent.putExtras(extras);
		startActivityForResult(intent, Constants.RESULT_CODE_REFRESH_ACTIVITY);

	}

	private void deleteInsurance()
	{

		// Removes the row matching patientID and then finishes with the refresh code, so the list
		// re-queries and drops the record.
		Constants.getDbsqLite(this).executeQuery("DELETE FROM INSURANCE WHERE USER_ID = "+ patientID);

		setResult(Constants.RESULT_CODE_REFRESH_ACTIVITY);
		finish();
	}

	/**
	 * Reads the main columns first, then fetches the front and back thumbnails of the same row in
	 * two separate queries. It builds one bean and copies its fields into the views.
	 */
	private void setInsuranceDetail(int patientId)
	{
		int id = 0;
		String  name = null,  DOB = null,  insuranceCarrier = null,  groupNumber = null,
		memberNumber = null,  phoneNumber = null, notes = null ;
		byte[] userPhotobyte = null , cardFrontPhoto = null , cardBackPhoto = null;

		Cursor resultSet = Constants.getDbsqLite(this).select("SELECT USER_ID," +
				"PATIENT_NAME," +
				"DOB," +
				"INSURANCE_CARRIER," +
				"GROUP_NUMBER," +
				"MEMBER_NUMBER," +
				"PHONE_NUMBER," +
				"NOTES," +
				"USER_IMAGE_THUMBNAIL FROM INSURANCE WHERE USER_ID = " +patientId);

		// If no row matches, no bean is built, and everything below the close is skipped.
		if (resultSet.getCount() > 0)
		{

			if (resultSet.moveToNext())
			{

				id = resultSet.getInt(resultSet.getColumnIndex("USER_ID"));

				name = resultSet.getString(resultSet.getColumnIndex("PATIENT_NAME"));
				// The stored DOB is re-rendered with the pattern "MMMM d, yyyy", so the fifth of
				// March 1990 displays as "March 5, 1990".
				DOB = DateConversion.getFormattedDateAsString(resultSet.getString(resultSet.getColumnIndex("DOB")), "MMMM d, yyyy");
				insuranceCarrier = resultSet.getString(resultSet.getColumnIndex("INSURANCE_CARRIER"));
				groupNumber = resultSet.getString(resultSet.getColumnIndex("GROUP_NUMBER"));
				memberNumber = resultSet.getString(resultSet.getColumnIndex("MEMBER_NUMBER"));
				phoneNumber = resultSet.getString(resultSet.getColumnIndex("PHONE_NUMBER"));
				notes  = resultSet.getString(resultSet.getColumnIndex("NOTES"));

			}


			Cursor frontThumbNailResultSet = Constants.getDbsqLite(this).select("SELECT FRONT_IMAGE_THUMBNAIL FROM INSURANCE WHERE USER_ID = " +patientId);

			if (frontThumbNailResultSet.moveToNext())
			{
				cardFrontPhoto = frontThumbNailResultSet.getBlob(frontThumbNailResultSet.getColumnIndex("FRONT_IMAGE_THUMBNAIL"));

			}
			frontThumbNailResultSet.close();

			Cursor backThumbnailResultSet = Constants.getDbsqLite(this).select("SELECT BACK_IMAGE_THUMBNAIL FROM INSURANCE WHERE USER_ID = " +patientId);

			if (backThumbnailResultSet.moveToNext())
			{
				cardBackPhoto = backThumbnailResultSet.getBlob(backThumbnailResultSet.getColumnIndex("BACK_IMAGE_THUMBNAIL"));
			}
			backThumbnailResultSet.close();
			// This constructor takes eleven arguments, so it also carries both card thumbnails,
			// unlike the nine-argument one the list screen uses.
			insuranceBean = new InsuranceBean(id , name , DOB , insuranceCarrier , groupNumber , memberNumber ,
					phoneNumber , notes , userPhotobyte , cardFrontPhoto , cardBackPhoto);
		}

		resultSet.close();

		if (insuranceBean != null)
		{

			patientText.setText(insuranceBean.getName());
			dobText.setText(insuranceBean.getDOB());
			insuranceCarrierText.setText(insuranceBean.getInsuranceCarrier());
			groupNumberText.setText(insuranceBean.getGroupNumber());
			memberNumberText.setText(insuranceBean.getMemberNumber());
			// PhoneNumberUtils.formatNumber adds the usual grouping and punctuation to the stored
			// digits for display.
			phoneNumberText.setText(PhoneNumberUtils.formatNumber(insuranceBean.getPhoneNumber()));
			notesText.setText(insuranceBean.getNotes());

			// With no front thumbnail the view is hidden and given the frontimage placeholder.
			// Otherwise the blob is decoded into a rounded bitmap and shown, and the back image
			// below follows the same rule.
			if (insuranceBean.getCardFrontPhoto() == null)
			{
				frontImage.setVisibility(View.GONE);
				frontImage.setImageResource(R.drawable.frontimage);
			}
			else
			{
				frontImage.setVisibility(View.VISIBLE);
				frontImage.setImageBitmap(ImageProcesser.getbyteAsRoundedBitmap(insuranceBean.getCardFrontPhoto()));
			}

			if (insuranceBean.getCardBackPhoto() == null)
			{
				backImage.setVisibility(View.GONE);
				backImage.setImageResource(R.drawable.backimage);
			}
			else
			{
				backImage.setVisibility(View.VISIBLE);
				backImage.setImageBitmap(ImageProcesser.getbyteAsRoundedBitmap(insuranceBean.getCardBackPhoto()));
			}

		}

	}

	/**
	 * doInBackground builds the EmailComposerView for patientID on a worker thread and stores it
	 * in the shared field. onPostExecute then runs on the UI thread to show it and close the
	 * progress dialog.
	 */
	private class PdfCreatorTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected String doInBackground(String... urls)
		{
			emailComposerView = new EmailComposerView(InsuranceInfoActivity.this, patientID );
			return null;
		}
		@Override
		protected void onPostExecute(String result)
		{
			emailComposerView.showMyEmail();
			progressDialog.dismiss();
		}
	}

}
