/*
 * Opens a dialog with a TimePicker that starts at the time shown in the given TextView, and on
 * save writes the chosen time back into that view. The text is parsed and formatted through
 * DateConversion with the same h:mmaaa pattern. The view's text must therefore stay in that
 * pattern for the next show to read it back.
 */
package com.belvarel.common.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TimePicker;

import com.belvarel.medical.R;
import com.belvarel.medical.utils.DateConversion;

import java.util.Calendar;

public class TimePickerManager {

	private final String timeDisplayFormat = "h:mmaaa";
	private final TextView textView;

	public TimePickerManager(TextView view) {
		textView = view;		
	}

	public void show(Context context) {
		final LinearLayout dLayout = new LinearLayout(context);
		dLayout.setOrientation(LinearLayout.VERTICAL);
		dLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		final TimePicker timePicker = new TimePicker(context);
		
		// The hour is read as HOUR_OF_DAY (0 to 23), which matches the 24-hour value
		// setCurrentHour takes.
		Calendar date = DateConversion.convertStringToCalendar(String.valueOf(textView.getText()), timeDisplayFormat);
		timePicker.setCurrentHour(date.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(date.get(Calendar.MINUTE));

		dLayout.addView(timePicker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		new AlertDialog.Builder(context)
		.setTitle(context.getResources().getString(R.string.glucose_time))
		.setView(dLayout)
		.setPositiveButton(context.getResources().getString(R.string.save),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Clearing focus first makes the picker take any value still being typed into its
				// fields before the hour and minute are read.
				timePicker.clearFocus();
				// Hour and minute are joined without padding, e.g. 14 and 5 give "14:5". That
				// string is read with the H:mm pattern, formatted to h:mmaaa, then lowercased.
				textView.setText(DateConversion
						.convertStringToString(timePicker.getCurrentHour()+":"+timePicker.getCurrentMinute(), "H:mm", timeDisplayFormat)
						.toLowerCase());
				textView.clearFocus();
			}
		})
		.setNegativeButton(
				context.getResources().getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {
					// Cancel does nothing beyond the dialog closing, so the view keeps its old
					// text.
					@Override
					public void onClick(DialogInterface dialog,	int which) { }
				}
				)
				.show();
	}
	
}
