/*
 * Shares one progress entry through the system share sheet. The subject and an HTML-built body
 * with date, weight and comments go into a send intent. When present, a stored Base64 image is
 * decoded, scaled, saved to the media store and attached. The weight text is fixed once in the
 * constructor, in pounds or converted to kilograms depending on the units preference, and then
 * reused by the body.
 */
package com.belvarel.medical.tracker.myBaby.progress;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;

import com.belvarel.medical.R;
import com.belvarel.medical.tracker.myBaby.bean.ProgressBean;
import com.belvarel.medical.tracker.myBaby.sharedpreferences.MyBaby_SharedPersistence;
import com.belvarel.medical.tracker.myBaby.utils.WeightCalculator;
import com.belvarel.medical.utils.Base64;
import com.belvarel.medical.utils.DateConversion;

import java.text.DecimalFormat;

class EmailComposer {
	private Context context;
	private MyBaby_SharedPersistence mPreferences;
	private ProgressBean progressBean;
	private WeightCalculator weightCalculator;
	private String pound;
	private DecimalFormat decimalFormat;

	public EmailComposer(Context context, ProgressBean progressBean) {
		this.progressBean = progressBean;
		this.context = context;
		mPreferences = new MyBaby_SharedPersistence(context);
		decimalFormat = new DecimalFormat("#0.0");
		weightCalculator = new WeightCalculator(context);
		// Must run after decimalFormat and weightCalculator are set, since it uses both; later
		// changes to the bean's weight do not update the text.
		checkPoundOrKg();

	}

	public void showMyMail() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("image/png");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.mybaby_update));
		emailIntent.putExtra(Intent.EXTRA_TEXT, getHtmlContent());
		if (progressBean.getOriginalImage() != null) {
			// Decoding happens only when the original image is non-null; the result is scaled to
			// 400 by 400 pixels regardless of aspect ratio and inserted into the media store, and
			// if insertion returns no path the mail goes out without an attachment.
			byte[] decodedString = Base64.decode(progressBean.getThumbnailImage().toString(), 0);
			Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
			decodedByte=Bitmap.createScaledBitmap(decodedByte, 400, 400, true);
			String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), decodedByte, "title", null);
			if (path != null) {
				Uri screenshotUri = Uri.parse(path);
				emailIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			}
		}
		context.startActivity(Intent.createChooser(emailIntent, context.getResources().getString(R.string.share)));
	}

	private Spanned getHtmlContent() {
		String messageContent = "<html>" + "<title>" + "" + "</title>" + "<head>" + "</head>" + "<body>";
		messageContent = messageContent + "<p><font face=sans-serif size=6 color=#000000>"	+ "<b>" + context.getResources().getString(R.string.mybaby_update) + "</b>" + "</font></p>";
		messageContent = messageContent + "<br>" + "<b>" + "<font face=sans-serif size=3 color=#000000>" + context.getResources().getString(R.string.mybaby_date_share)+ "</b>" + "</font></p>" + "<br>";
		messageContent = messageContent + "<p><font face=sans-serif size=4 color=#000000>" + DateConversion.getFormattedDateAsString(progressBean.getDate(),	"EEEE, MMMM d, yyyy") + "</font></p>";
		messageContent = messageContent + "<p><font face=sans-serif size=4 color=#000000>" + pound + "</font></p>";
		// Each comment paragraph is added only when its text is non-empty.
		if (!progressBean.getShortComment().equalsIgnoreCase("")) {
			messageContent = messageContent + "<b><p><font face=sans-serif size=4 color=#000000>" + progressBean.getShortComment() + "</b></font></p>";
		}
		if (!progressBean.getComment().equalsIgnoreCase("")) {
			messageContent = messageContent + "<p><font face=sans-serif size=4 color=#000000>" + progressBean.getComment() + "</font></p>";
		}
		messageContent = messageContent + "</body></html>";
		// Html.fromHtml turns the markup into styled text and drops tags it does not support, so
		// the body is sent as a Spanned rather than raw HTML.
		return Html.fromHtml(messageContent);
	}

	private void checkPoundOrKg() {
		if (mPreferences.isUnitsON()) {
			pound = progressBean.getWeight()+" Pounds";
		} else {
			// Parses the stored weight string as a float, converts it and formats it to one
			// decimal, so a converted 3.14 shows as 3.1 followed by the kilogram label; a
			// non-numeric weight string makes parseFloat throw.
			pound = decimalFormat.format(weightCalculator.convertlbsTokgs(Float.parseFloat(progressBean.getWeight())))+" "+context.getResources().getString(R.string.mybaby_kg_1);
		}
	}
}
