/*
 * Feeds a list with two kinds of rows from one list of ProgressBean items. A bean without a
 * timeline bean becomes a log-entry row showing the date, the weight in the chosen unit, a short
 * and a long comment, and a photo. A bean with a timeline bean becomes a weekly timeline row
 * showing the date, the week image, week counts, and baby size and weight. getView picks the row
 * kind for each position, reuses a recycled view only when its tag holds the matching holder, and
 * then fills that holder. The unit setting comes from MyBaby_SharedPersistence and the
 * pound-to-kilogram conversion from WeightCalculator; both are built once in the constructor.
 */
package com.belvarel.medical.tracker.myBaby.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvarel.medical.R;
import com.belvarel.medical.tracker.myBaby.bean.ProgressBean;
import com.belvarel.medical.tracker.myBaby.sharedpreferences.MyBaby_SharedPersistence;
import com.belvarel.medical.tracker.myBaby.utils.WeightCalculator;
import com.belvarel.medical.utils.Base64;
import com.belvarel.medical.utils.DateConversion;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * List adapter showing progress log entries and weekly timeline entries.
 * 
 */
public class ProgressListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<ProgressBean> progressBeanList;
	private MyBaby_SharedPersistence mPreferences;
	private WeightCalculator weightCalculator;
	private DecimalFormat decimalFormat;
	/**
	 * This field and the next hold the holder of the row being bound in the latest getView call.
	 * Each is overwritten on every call for its row kind, so its value is meaningful only within
	 * that call.
	 */
	private LogentryViewHolder logEntryHolder;
	private TimeLineViewHolder timeLineHolder;
	private Context context;

	public ProgressListAdapter(Context context,
			ArrayList<ProgressBean> progressBeanList) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list is kept by reference, so later changes to it show up after
		// notifyDataSetChanged.
		this.progressBeanList = progressBeanList;
		this.context = context;
		mPreferences = new MyBaby_SharedPersistence(context);
		weightCalculator = new WeightCalculator(context);
		// One decimal place with at least one integer digit: 4.76 becomes "4.8" and 0.5 stays
		// "0.5".
		decimalFormat = new DecimalFormat("#0.0");
	}

	@Override
	public int getCount() {
		return progressBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return progressBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, so they do not stay with an item when the list changes.
		return position;
	}

	/**
	 * The method is used to set the data in the progress list
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProgressBean progressBean = progressBeanList.get(position);

		if (progressBean.getTimeLineBean() == null) {
			// A recycled view is reused only if its tag is a LogentryViewHolder. A null view or a
			// timeline row is replaced by a fresh inflate, so the two layouts are never mixed.
			if (convertView == null
					|| !(convertView.getTag() instanceof LogentryViewHolder)) {
				logEntryHolder = new LogentryViewHolder();
				convertView = mInflater.inflate(R.layout.mybaby_progress_list,
						parent, false);

				logEntryHolder.imageView = (ImageView) convertView
						.findViewById(R.id.photo);
				logEntryHolder.dateText = (TextView) convertView
						.findViewById(R.id.dateText);
				logEntryHolder.weightText = (TextView) convertView
						.findViewById(R.id.poundNoText);
				logEntryHolder.poundKgText = (TextView) convertView
						.findViewById(R.id.poundsKgText);
				logEntryHolder.expressText = (TextView) convertView
						.findViewById(R.id.expressText);
				logEntryHolder.commentText = (TextView) convertView
						.findViewById(R.id.commentText);

				convertView.setTag(logEntryHolder);
			} else {
				logEntryHolder = (LogentryViewHolder) convertView.getTag();
			}
		} else {
			if (convertView == null
					|| !(convertView.getTag() instanceof TimeLineViewHolder)) {
				timeLineHolder = new TimeLineViewHolder();

				convertView = mInflater.inflate(
						R.layout.mybaby_week_timeline_list, parent, false);

				timeLineHolder.babyWeeklyImage = (ImageView) convertView
						.findViewById(R.id.babyweeklyImage);
				timeLineHolder.timeLineDateText = (TextView) convertView
						.findViewById(R.id.timeLineDateText);
				timeLineHolder.weekText = (TextView) convertView
						.findViewById(R.id.weekText);
				timeLineHolder.weekRemainText = (TextView) convertView
						.findViewById(R.id.weeksRemainText);
				timeLineHolder.babySizeText = (TextView) convertView
						.findViewById(R.id.babySizeText);
				timeLineHolder.babyWeightText = (TextView) convertView
						.findViewById(R.id.babyWeightText);

				convertView.setTag(timeLineHolder);
			} else {
				timeLineHolder = (TimeLineViewHolder) convertView.getTag();
			}
		}
		// This repeats the null test above. The holder chosen there now matches the row kind, so
		// only that holder's views are written.
		if (progressBean.getTimeLineBean() == null) {

			// Stored dates must be in yyyy-MM-dd form. They are shown with the weekday, the month
			// name, the day and the year.
			Calendar date = DateConversion.convertStringToCalendar(
					progressBean.getDate(), "yyyy-MM-dd");

			logEntryHolder.dateText.setText(DateConversion
					.convertCalendarToString(date, "EEEE, MMMM d, yyyy"));
			// With units on, the stored weight string is shown as is, labelled pounds. Otherwise
			// it is parsed as a float in pounds, converted to kilograms and rounded to one
			// decimal. The string must therefore parse as a number, or parseFloat throws
			// NumberFormatException.
			if (mPreferences.isUnitsON()) {
				logEntryHolder.weightText.setText(progressBean.getWeight());
				logEntryHolder.poundKgText.setText(context.getResources()
						.getString(R.string.mybaby_pounds));
			} else {
				logEntryHolder.weightText.setText(decimalFormat
						.format(weightCalculator
								.convertlbsTokgs(Float.parseFloat(progressBean
										.getWeight()))));
				logEntryHolder.poundKgText.setText(context.getResources()
						.getString(R.string.mybaby_kg_1));
			}
			logEntryHolder.expressText.setText(progressBean.getShortComment());
			logEntryHolder.commentText.setText(progressBean.getComment());
			// A photo counts as present only when the original image string is non-null, non-empty
			// and not the literal text "null". In that case the thumbnail string is decoded and
			// shown. Rows without a photo get the default picture, which also replaces any bitmap
			// left from a recycled view.
			if (progressBean.getOriginalImage() != null
					&& !progressBean.getOriginalImage().equalsIgnoreCase("")
					&& !progressBean.getOriginalImage()
							.equalsIgnoreCase("null")) {

				byte[] decodedString = Base64.decode(progressBean
						.getThumbnailImage().toString(), 0);
				// decodeByteArray returns null for bytes it cannot decode, which leaves the image
				// view empty.
				Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString,
						0, decodedString.length);
				logEntryHolder.imageView.setImageBitmap(decodedByte);
			} else {
				logEntryHolder.imageView
						.setImageResource(R.drawable.mybaby_defaultphoto);
			}

		} else {
			Calendar date = DateConversion.convertStringToCalendar(
					progressBean.getTimeLineBean().getDateText(),
					"yyyy-MM-dd");
			timeLineHolder.timeLineDateText.setText(DateConversion
					.convertCalendarToString(date,
							"EEEE, MMMM d, yyyy"));
			// A resource id of 0 means no image, so the no-image thumbnail is set instead. This
			// also replaces a picture left from a recycled row.
			if (progressBean.getTimeLineBean().getImageResource() != 0) {
				timeLineHolder.babyWeeklyImage.setImageResource(progressBean
						.getTimeLineBean().getImageResource());
			} else {
				timeLineHolder.babyWeeklyImage
						.setImageResource(R.drawable.mybaby_no_image_thumb);
			}
			timeLineHolder.weekText.setText(progressBean.getTimeLineBean()
					.getWeekText());
			timeLineHolder.weekRemainText.setText(progressBean.getTimeLineBean()
					.getWeeksRemainText());
			timeLineHolder.babySizeText.setText(progressBean.getTimeLineBean()
					.getBabySizeText());
			timeLineHolder.babyWeightText.setText(progressBean
					.getTimeLineBean().getBabyWeightText());
		}
		return convertView;
	}

	/*
	 * ViewHolder class for the progress monitor tab view
	 */
	private static class LogentryViewHolder {
		private ImageView imageView;
		private TextView dateText;
		private TextView expressText;
		private TextView weightText;
		private TextView poundKgText;
		private TextView commentText;

	}

	/*
	 * ViewHolder class for the time line tab view
	 */
	private static class TimeLineViewHolder {
		private TextView timeLineDateText;
		private ImageView babyWeeklyImage;
		private TextView weekText;
		private TextView weekRemainText;
		private TextView babySizeText;
		private TextView babyWeightText;
	}
}
