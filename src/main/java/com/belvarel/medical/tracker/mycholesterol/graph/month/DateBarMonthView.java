/*
 * Draws the row of day-of-month numbers under a month graph. The constructor and setDate fix the
 * day range 0..days-in-month and whether the shown month is the current one. onDraw writes every
 * odd day number at a horizontal position scaled across the view width. In the current month, days
 * after today are grey and the rest are white.
 */
package com.belvarel.medical.tracker.mycholesterol.graph.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.belvarel.medical.Constants;
import com.belvarel.medical.utils.DateConversion;

import java.util.Calendar;

public class DateBarMonthView extends View {
	
	private Context context;
	private Paint whitePaint, greyPaint;
	/**
	 * Today's day of month, read once at construction, so it is not refreshed if the view lives
	 * past midnight.
	 */
	private int currentDate;
	private float graphWidth, xwMin, xwMax;
	private int MAX_DATE;
	private float xvMin, xvMax;
	/**
	 * Month difference between the shown month and now; 0 selects the current-month colouring in
	 * onDraw.
	 */
	private long monthDiff;
	private Calendar date;

	public DateBarMonthView(Context context, Calendar date) {
		super(context);
		
		this.date = date;
		this.context = context;
		String dateTemp = DateConversion.convertCalendarToString(Calendar.getInstance(),"d");
		currentDate = Integer.parseInt(dateTemp);		
		
		monthDiff = DateConversion.getMonthDifference(date, Calendar.getInstance());
		
		whitePaint = new Paint();
		whitePaint.setTextSize(Constants.convertPXToDIP(10, context));
		whitePaint.setTextAlign(Paint.Align.CENTER);
		whitePaint.setFakeBoldText(true);
		whitePaint.setAntiAlias(true);
		whitePaint.setColor(Color.WHITE);
		
		greyPaint = new Paint();
		greyPaint.setTextSize(Constants.convertPXToDIP(10, context));
		greyPaint.setTextAlign(Paint.Align.CENTER);
		greyPaint.setFakeBoldText(true);
		greyPaint.setAntiAlias(true);
		greyPaint.setColor(Color.GRAY);
		
		// The day count of the shown month is the top of the value range, so the last day lands at
		// the right edge.
		MAX_DATE = date.getActualMaximum(Calendar.DAY_OF_MONTH);

		monthDiff = DateConversion.getMonthDifference(date, Calendar.getInstance());
		
		xvMin = 0;
		xvMax = MAX_DATE;
	}

	@Override
	public void onDraw(Canvas canvas) {
		graphWidth = (float) this.getWidth();
		
		xwMin = 0;
		xwMax = graphWidth;
		
		for(int i=1; i <= graphWidth; i++){
			// Only odd days get a label, which keeps the numbers from crowding: 1, 3, 5 and so on.
			if(i%2!=0){
				// Example: if today is the 12th of the shown month, 11 is white and 13 is grey; in
				// any other month all labels are white.
				if(monthDiff==0){
					if(currentDate >= i){
						canvas.drawText(Integer.toString(i),getXPosition(i, xvMax, xvMin, xwMax, xwMin), Constants.convertPXToDIP(18, context), whitePaint);
					}else{
						canvas.drawText(Integer.toString(i),getXPosition(i, xvMax, xvMin, xwMax, xwMin), Constants.convertPXToDIP(18, context), greyPaint);
					}
				}else{
					canvas.drawText(Integer.toString(i),getXPosition(i, xvMax, xvMin, xwMax, xwMin), Constants.convertPXToDIP(18, context), whitePaint);
				}
				
			}		
		}
	}
	
	private float getXPosition(float xvPos, float xvMax, float xvMin, float xwMax, float xwMin)
	{
		float sy=(float)(xwMax-xwMin)/(float)(xvMax-xvMin);
		// Linear map from day to pixel, shifted left by convertPXToDIP(4) to centre the text; e.g.
		// 30 days over 300 px gives 10 px per day, so day 15 sits at 150 minus that shift.
		return (float)((xvPos)-xvMin)*sy+xwMin-Constants.convertPXToDIP(4, context);
	}

	public Calendar getDate() {
		return date;
	}

	public void setDate(Calendar date) {
		this.date = date;
		
		monthDiff = DateConversion.getMonthDifference(date, Calendar.getInstance());
		
		MAX_DATE = date.getActualMaximum(Calendar.DAY_OF_MONTH);
		
		xvMax = MAX_DATE;
	}

}
