/*
 * Plots a month of cholesterol readings as four coloured series, total, LDL, HDL and
 * triglycerides. Each TrackerBean becomes a dot per series, placed horizontally by its day of
 * month and vertically by its value. Each pair of neighbouring list entries is joined by a line in
 * every series. Every onDraw first calls loadList, which recomputes the day range from date and
 * the value range from cholesterolMinMaxList. Changes made through setDate or the list setters
 * therefore take effect on the next draw.
 */
package com.belvarel.medical.tracker.mycholesterol.graph.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.belvarel.medical.Constants;
import com.belvarel.medical.tracker.mycholesterol.bean.TrackerBean;
import com.belvarel.medical.tracker.mycholesterol.graph.CholesterolUtils;
import com.belvarel.medical.utils.DateConversion;

import java.util.ArrayList;
import java.util.Calendar;

public class GraphMonthView extends View {

	private int MAX_DATE;
	private float graphWidth, graphHeight;
	private float xvMin, xvMax, yvMin, yvMax;
	private float ywMin, xwMin, xwMax, ywMax;
	private Paint yellowPaint, orangePaint, greenPaint,bluePaint;

	/**
	 * Dot radius in raw canvas units, set in setupDefaults.
	 */
	private float CIRCLE_RADIUS ;
	private Context context;
	private Calendar date;
	private ArrayList<TrackerBean> trackerBeanList;
	/**
	 * Values whose minimum and maximum, widened by 10 each way, set the vertical range;
	 * LeftBarMonthView uses the same widening, so its labels line up with these dots.
	 */
	private ArrayList<Integer> cholesterolMinMaxList;

	public GraphMonthView(Context context, Calendar date, ArrayList<Integer> pressureMinMaxList,
			ArrayList<TrackerBean> trackerBeanList) {
		super(context);

		this.context = context;
		cholesterolMinMaxList = pressureMinMaxList;
		this.trackerBeanList = trackerBeanList;
		this.date = date;

		// Paints must exist before setupDefaults configures them.
		init();
		setupDefaults();
		Log.d("GraphMonthView", "CholesterolTrackerBean List Size : "
				+ trackerBeanList.size());

	}

	private void init() {
		yellowPaint = new Paint();
		orangePaint = new Paint();
		greenPaint = new Paint();
		bluePaint = new Paint();
	}

	private void setupDefaults() {
		CIRCLE_RADIUS = 2.5F;
		//total
		yellowPaint.setColor(Color.parseColor("#FFFF00"));
		yellowPaint.setStyle(Paint.Style.FILL);
		yellowPaint.setAntiAlias(true);
		yellowPaint.setStrokeWidth(1.5F);

		//ldl
		orangePaint.setColor(Color.parseColor("#E87035"));
		orangePaint.setStyle(Paint.Style.FILL);
		orangePaint.setAntiAlias(true);
		orangePaint.setStrokeWidth(1.5F);

		//hdl
		greenPaint.setColor(Color.parseColor("#99FF33"));
		greenPaint.setStyle(Paint.Style.FILL);
		greenPaint.setAntiAlias(true);
		greenPaint.setStrokeWidth(1.5F);

		//Tri
		bluePaint.setColor(Color.parseColor("#7DD1E6"));
		bluePaint.setStyle(Paint.Style.FILL);
		bluePaint.setAntiAlias(true);
		bluePaint.setStrokeWidth(1.5F);
	}

	public Calendar getDate() {
		return date;
	}

	public void setDate(Calendar date) {
		this.date = date;
		// loadList repeats this from date at every draw.
		MAX_DATE = date.getActualMaximum(Calendar.DAY_OF_MONTH);
		xvMax = MAX_DATE;
	}

	private void loadList() {
		MAX_DATE = date.getActualMaximum(Calendar.DAY_OF_MONTH);

		xvMin = 0;
		xvMax = MAX_DATE;

		// Padding of 10 keeps the lowest and highest readings off the top and bottom edges.
		yvMin = CholesterolUtils.getMinOfArrays(cholesterolMinMaxList) - 10;
		yvMax = CholesterolUtils.getMaxOfArrays(cholesterolMinMaxList) + 10;

	}

	@Override
	public void onDraw(Canvas canvas) {

		// Ranges are rebuilt before drawing, so they always reflect the current date and min/max
		// list.
		loadList();

		graphHeight = (float) this.getHeight();
		graphWidth = (float) this.getWidth();

		Log.d("GraphMonthView", "GraphWidth : " + graphWidth);
		ywMin = 0;
		ywMax = graphHeight;

		xwMin = 0;
		xwMax = graphWidth;

		// An empty list draws nothing, and a one-entry list draws only dots; lines join entries in
		// list order, not by date.
		for (int i = 0; i < trackerBeanList.size(); i++) {
			//total
			int totalX1 = trackerBeanList.get(i).getTotalValue();
			//ldl
			int ldlX1 = trackerBeanList.get(i).getLdlValue();
			//hdl
			int hdlX1 = trackerBeanList.get(i).getHdlValue();
			//tri
			int triX1 = trackerBeanList.get(i).getTriValue();
			//date
			int dateY1 = Integer.parseInt(DateConversion.convertCalendarToString(trackerBeanList.get(i).getDate(), "d"));

			// One x serves all four series, because they share the reading's day.
			float xPos1 = getXPosition(dateY1, xvMax, xvMin, xwMax, xwMin);

			//total
			canvas.drawCircle(xPos1, getYPosition(totalX1, yvMax, yvMin, ywMax, ywMin), CIRCLE_RADIUS, yellowPaint);
			//ldl
			canvas.drawCircle(xPos1, getYPosition(ldlX1, yvMax, yvMin, ywMax, ywMin), CIRCLE_RADIUS, orangePaint);
			//hdl
			canvas.drawCircle(xPos1, getYPosition(hdlX1, yvMax, yvMin, ywMax, ywMin), CIRCLE_RADIUS, greenPaint);
			//tri
			canvas.drawCircle(xPos1, getYPosition(triX1, yvMax, yvMin, ywMax, ywMin), CIRCLE_RADIUS, bluePaint);

			// True for every entry except the last, so entry i is joined to entry i+1.
			if (trackerBeanList.size() - 1 >= i + 1) {

				int totalX2 = trackerBeanList.get(i + 1).getTotalValue();
				int ldlX2 = trackerBeanList.get(i + 1).getLdlValue();
				int hdlX2 = trackerBeanList.get(i + 1).getHdlValue();
				int triX2 = trackerBeanList.get(i + 1).getTriValue();
				int dateY2 = Integer.parseInt(DateConversion.convertCalendarToString(
						trackerBeanList.get(i + 1).getDate(), "d"));

				float xPos2 = getXPosition(dateY2, xvMax, xvMin, xwMax, xwMin);

				//total
				canvas.drawCircle(xPos2,
						getYPosition(totalX2, yvMax, yvMin, ywMax, ywMin),
						CIRCLE_RADIUS, yellowPaint);
				//ldl
				canvas.drawCircle(xPos2,
						getYPosition(ldlX2, yvMax, yvMin, ywMax, ywMin),
						CIRCLE_RADIUS, orangePaint);
				//hdl
				canvas.drawCircle(xPos2,
						getYPosition(hdlX2, yvMax, yvMin, ywMax, ywMin),
						CIRCLE_RADIUS, greenPaint);
				//tri
				canvas.drawCircle(xPos2,
						getYPosition(triX2, yvMax, yvMin, ywMax, ywMin),
						CIRCLE_RADIUS, bluePaint);

				//total
				canvas.drawLine(xPos1, getYPosition(totalX1, yvMax, yvMin, ywMax, ywMin), xPos2, 
						getYPosition(totalX2, yvMax, yvMin, ywMax, ywMin), yellowPaint);
				//ldl
				canvas.drawLine(xPos1, getYPosition(ldlX1, yvMax, yvMin, ywMax, ywMin), xPos2, 
						getYPosition(ldlX2, yvMax, yvMin, ywMax, ywMin), orangePaint);
				//hdl
				canvas.drawLine(xPos1, getYPosition(hdlX1, yvMax, yvMin, ywMax, ywMin), xPos2, 
						getYPosition(hdlX2, yvMax, yvMin, ywMax, ywMin), greenPaint);	
				//tri
				canvas.drawLine(xPos1, getYPosition(triX1, yvMax, yvMin, ywMax, ywMin), xPos2, 
						getYPosition(triX2, yvMax, yvMin, ywMax, ywMin), bluePaint);

			}
		}

	}

	private float getYPosition(float yvPos, float yvMax, float yvMin,
			float ywMax, float ywMin) {
		// The value range is mapped onto the view height, and the result is subtracted from the
		// bottom because canvas y grows downward. Example: range 90..210 on 240 px gives 2 px per
		// unit, so 150 maps to 240 − 60·2 = 120.
		float sy = (float) (ywMax - ywMin) / (float) (yvMax - yvMin);
		return ywMax - ((float) ((yvPos) - yvMin) * sy + ywMin);
	}

	private float getXPosition(float xvPos, float xvMax, float xvMin,
			float xwMax, float xwMin) {
		// Same day-to-pixel scaling as the date bar, but the shift is convertPXToDIP(5). Example:
		// 31 days on 310 px puts day 10 at 100 minus that shift.
		float sy = (float) (xwMax - xwMin) / (float) (xvMax - xvMin);
		return (float) ((xvPos) - xvMin) * sy + xwMin
				- Constants.convertPXToDIP(5, context);
	}

	/**
	 * Replaces the readings; the view is not redrawn here.
	 */
	public void setTrackerBeanList(ArrayList<TrackerBean> trackerBeanList) {
		this.trackerBeanList = trackerBeanList;
	}

	public void setCholesterolMinMaxList(ArrayList<Integer> cholesterolMinMaxList) {
		this.cholesterolMinMaxList = cholesterolMinMaxList;
	}

	public float getGraphWidth() {
		return graphWidth;
	}

	public void setGraphWidth(float graphWidth) {
		this.graphWidth = graphWidth;
	}
}
