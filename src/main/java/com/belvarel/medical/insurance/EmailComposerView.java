/*
 * Prepares one patient's insurance summary and hands it to a share chooser as an email. The
 * constructor loads the patient's INSURANCE row and up to three image blobs from the local SQLite
 * database. It writes each present image as a PNG into the app cache and renders the text fields
 * into styled HTML. showMyEmail later attaches those cached files through FileProvider URIs. When
 * no row exists, nothing is loaded and no images are attached.
 */
package com.belvarel.medical.insurance;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.bean.InsuranceBean;
import com.belvarel.medical.utils.DateConversion;
import com.belvarel.medical.utils.ImageProcesser;

import java.io.File;
import java.util.ArrayList;

class EmailComposerView {

	private Context context;
	private InsuranceBean insuranceBean;
	/**
	 * The cache files have fixed names, user.png, front.png and back.png, so each new composer
	 * overwrites the files of the previous one.
	 */
	private File userImageFile;
	private File frontImageFile;
	private File backImageFile;
	/**
	 * Set from ImageProcesser's return value; showMyEmail attaches a file only when its name is
	 * non-null.
	 */
	private String userPhotoName;
	private String frontImageName;
	private String backImageName;
	private String patientName;
	private String dob;
	private String insuranceCarrier;
	private String groupNumber;
	private String memberNumber;
	private String phoneNumber;
	private String notes;
	/**
	 * Localised labels printed before each value in the HTML body.
	 */
	private String insuranceCarrierTitle;
	private String dobTitle;
	private String groupNumberTitle;
	private String memberNumberTitle;
	private String phoneNumberTitle;
	private String notesTitle;
	/**
	 * Built once in the constructor; showMyEmail sends this stored text.
	 */
	private Spanned spanText;

	/**
	 * All database reads and file writes happen here, on the calling thread, when the object is
	 * created.
	 */
	public EmailComposerView(Context ctx, int patientId) {
		this.context=ctx;
		insuranceBean=getInsuranceDetail(patientId);
		if(insuranceBean!=null){
			this.insuranceCarrierTitle=this.context.getResources().getString(R.string.insurance_carrier);
			this.dobTitle=this.context.getResources().getString(R.string.birth_date);
			this.groupNumberTitle=this.context.getResources().getString(R.string.group_number);
			this.memberNumberTitle=this.context.getResources().getString(R.string.member_number);
			this.phoneNumberTitle=this.context.getResources().getString(R.string.pre_certification_phone_number);
			this.notesTitle=this.context.getResources().getString(R.string.notes);
			patientName=insuranceBean.getName();
			// The DOB text is reformatted to the MMMM d, yyyy pattern: full month name, then day
			// and year.
			dob= DateConversion.getFormattedDateAsString(insuranceBean.getDOB(),"MMMM d, yyyy");
			insuranceCarrier=insuranceBean.getInsuranceCarrier();
			groupNumber=insuranceBean.getGroupNumber();
			memberNumber=insuranceBean.getMemberNumber();
			phoneNumber=insuranceBean.getPhoneNumber();
			notes=insuranceBean.getNotes();

			if(insuranceBean.getUserPhoto()!=null){
				userImageFile=new File(this.context.getCacheDir(),"user.png");
				userPhotoName=ImageProcesser.convertBitmapToFile(ImageProcesser.getbyteAsBitmap(insuranceBean.getUserPhoto()), userImageFile);
			}
			else
				userPhotoName=null;

			if(insuranceBean.getCardFrontPhoto()!=null){
				frontImageFile=new File(this.context.getCacheDir(),"front.png");
				frontImageName=ImageProcesser.convertBitmapToFile(ImageProcesser.getbyteAsBitmap(insuranceBean.getCardFrontPhoto()), frontImageFile);
			}
			else
				frontImageName=null;

			if(insuranceBean.getCardBackPhoto()!=null){
				backImageFile=new File(this.context.getCacheDir(),"back.png");
				backImageName=ImageProcesser.convertBitmapToFile(ImageProcesser.getbyteAsBitmap(insuranceBean.getCardBackPhoto()), backImageFile);
			}
			else
				backImageName=null;

		}
		// Runs even when no insurance row was found, so the body is built from whatever fields are
		// set.
		spanText = this.getHtmlContent();
	}

	public void showMyEmail()
	{
		// ACTION_SEND_MULTIPLE allows several attachments in EXTRA_STREAM, and the read-URI grant
		// lets the chosen app open the cached files.
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		emailIntent.setType("text/plain");
		emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The recipient list holds one empty address, so the user fills in the recipient.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, this.context.getResources().getString(R.string.insurance_info));
		emailIntent.putExtra(Intent.EXTRA_TEXT, spanText);

		ArrayList<Uri> uris = new ArrayList<Uri>();
		// The authority must match a FileProvider the app declares that can serve the cache
		// directory; otherwise getUriForFile throws IllegalArgumentException.
		if(userPhotoName!=null)
			uris.add(FileProvider.getUriForFile(this.context, "com.belvarel.medical.fileprovider", userImageFile));
		if(frontImageName!=null)
			uris.add(FileProvider.getUriForFile(this.context, "com.belvarel.medical.fileprovider", frontImageFile));
		if(backImageName!=null)
			uris.add(FileProvider.getUriForFile(this.context, "com.belvarel.medical.fileprovider", backImageFile));

		Log.d("EmailComposer", "URI Size : "+uris.size());

		// With no images, EXTRA_STREAM is left out and the message carries only text.
		if(uris.size()>0)
			emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

		this.context.startActivity(Intent.createChooser(emailIntent, this.context.getResources().getString(R.string.share)));
	}


	/**
	 * The header shows the name and carrier, and the date of birth and carrier blocks always
	 * follow. Labels are blue and values are black.
	 */
	public Spanned getHtmlContent(){
		String content = "<html>"
			+"<title></title>"
			+"<head></head>"
			+"<body>"

			+"<p><font face=sans-serif size=6 color=#000000><b>"+patientName+"</b></font><br>"
		+	"<font face=sans-serif size=3 color=#000000>"+insuranceCarrier+"</font>"
		+	"</p><br><hr/>";

			content = content
		+	"<p><b><font face=sans-serif size=4 color=#1370B4>"+dobTitle+":</font><br><font face=sans-serif size=5 color=#000000>"+dob+"</font></b></p>"
		+	"<p><b><font face=sans-serif size=4 color=#1370B4>"+insuranceCarrierTitle+":</font><br><font face=sans-serif size=5 color=#000000>"+insuranceCarrier;

			// Group, member, phone and notes each appear only when non-null and non-empty. Each
			// block opens by closing the previous value's font, b and p tags, and the closing tags
			// added after these blocks end the last one, so the tags balance whichever fields are
			// present.
			if(groupNumber!=null && !groupNumber.equalsIgnoreCase(""))
				content = content
		+	"</font></b></p><p><b><font face=sans-serif size=4 color=#1370B4>"+groupNumberTitle+":</font><br><font face=sans-serif size=5 color=#000000>"+groupNumber;

			if(memberNumber!=null && !memberNumber.equalsIgnoreCase(""))
				content = content
		+	"</font></b></p><p><b><font face=sans-serif size=4 color=#1370B4>"+memberNumberTitle+":</font><br><font face=sans-serif size=5 color=#000000>"+memberNumber;

			if(phoneNumber!=null && !phoneNumber.equalsIgnoreCase(""))
				content = content
		+	"</font></b></p><p><b><font face=sans-serif size=4 color=#1370B4>"+phoneNumberTitle+":</font><br><font face=sans-serif size=5 color=#000000>"+phoneNumber;

			if(notes!=null && !notes.equalsIgnoreCase(""))
				content = content
		+	"</font></b></p><p><b><font face=sans-serif size=4 color=#1370B4>"+notesTitle+":</font><br><font face=sans-serif size=5 color=#000000>"+notes;

			content=content+"</font></b></p>";

			content= content+ "<hr/>"
		+	"</body>"
		+"</html>";

		// Converts the markup into styled text for the email body.
		return Html.fromHtml(content);
	}

	/**
	 * Reads the row for the given user id in three queries: first the text fields and user
	 * thumbnail, then the front and back card thumbnails. It returns null when no row matches, and
	 * uses only the first row when there are several.
	 */
	private InsuranceBean getInsuranceDetail(int id){

		InsuranceBean insuranceBean=null;

		// These defaults remain when no row is read, and the blobs stay null when their column is
		// NULL.
		int patientId=0;
		String patientName=null;
		String dob=null;
		String insuranceCarrier=null;
		String groupNumber=null;
		String memberNumber=null;
		String phoneNumber=null;
		String notesText=null;
		byte[] userPhotoimage=null;
		byte[] cardFrontPhotoimage=null;
		byte[] cardBackPhotoimage=null;

		Cursor resultSet = Constants.getDbsqLite(this.context).select(
				"SELECT USER_ID,PATIENT_NAME,DOB,INSURANCE_CARRIER,GROUP_NUMBER,MEMBER_NUMBER,PHONE_NUMBER,NOTES,USER_IMAGE_THUMBNAIL" +
				" FROM INSURANCE WHERE USER_ID = "+id);

		// The image queries and the bean are made only when the first query found a row.
		if(resultSet.getCount()>0){
			if(resultSet.moveToNext()){
				patientId=resultSet.getInt(resultSet.getColumnIndex("USER_ID"));
				patientName=resultSet.getString(resultSet.getColumnIndex("PATIENT_NAME"));
				dob=resultSet.getString(resultSet.getColumnIndex("DOB"));
				Log.v("INSURANCE_BEAN_DOB", String.format("I: %s, O: %s", resultSet.getString(resultSet.getColumnIndex("DOB")), dob));
				insuranceCarrier=resultSet.getString(resultSet.getColumnIndex("INSURANCE_CARRIER"));
				groupNumber=resultSet.getString(resultSet.getColumnIndex("GROUP_NUMBER"));
				memberNumber=resultSet.getString(resultSet.getColumnIndex("MEMBER_NUMBER"));
				phoneNumber=resultSet.getString(resultSet.getColumnIndex("PHONE_NUMBER"));
				notesText=resultSet.getString(resultSet.getColumnIndex("NOTES"));

				if(resultSet.getBlob(resultSet.getColumnIndex("USER_IMAGE_THUMBNAIL"))!=null)
					userPhotoimage=resultSet.getBlob(resultSet.getColumnIndex("USER_IMAGE_THUMBNAIL"));
			}
			Cursor fResultSet = Constants.getDbsqLite(this.context).select(
					"SELECT FRONT_IMAGE_THUMBNAIL FROM INSURANCE WHERE USER_ID = "+id);
			if(fResultSet.moveToNext()){
				if(fResultSet.getBlob(fResultSet.getColumnIndex("FRONT_IMAGE_THUMBNAIL"))!=null)
					cardFrontPhotoimage=fResultSet.getBlob(fResultSet.getColumnIndex("FRONT_IMAGE_THUMBNAIL"));
			}
			fResultSet.close();

			Cursor bResultSet = Constants.getDbsqLite(this.context).select(
					"SELECT BACK_IMAGE_THUMBNAIL FROM INSURANCE WHERE USER_ID = "+id);
			if(bResultSet.moveToNext()){
				if(bResultSet.getBlob(bResultSet.getColumnIndex("BACK_IMAGE_THUMBNAIL"))!=null)
					cardBackPhotoimage=bResultSet.getBlob(bResultSet.getColumnIndex("BACK_IMAGE_THUMBNAIL"));
			}
			bResultSet.close();

			// Any image whose column is NULL stays null, and the constructor then writes no file
			// for it.
			insuranceBean=new InsuranceBean(patientId, patientName, dob, insuranceCarrier,
					groupNumber, memberNumber, phoneNumber, notesText, userPhotoimage,
					cardFrontPhotoimage, cardBackPhotoimage);
		}
		resultSet.close();

		return insuranceBean;
	}

}
