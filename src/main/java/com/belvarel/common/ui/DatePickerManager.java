package com.belvarel.common.ui;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Shows a date picker dialog bound to one TextView: the chosen date is kept as a Calendar, written
 * into the view, and handed to the listener (which may write the view its own way).
 */
public class DatePickerManager {

    private final String dateDisplayFormat = "MMMM d yyyy";
    private final TextView textView;
    private Calendar calendar = Calendar.getInstance();
    private OnDateSetListener onDateSetListener;

    public DatePickerManager(TextView view) {
        textView = view;
    }

    public void setCalendar(Calendar cal) {
        calendar = (Calendar) cal.clone();
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        onDateSetListener = listener;
    }

    public void show(Context context) {
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(year, monthOfYear, dayOfMonth);
                textView.setText(new SimpleDateFormat(dateDisplayFormat).format(calendar.getTime()));
                if (onDateSetListener != null) {
                    onDateSetListener.onDateSet((Calendar) calendar.clone());
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
