/*
 * Draws the left value scale and the horizontal grid behind a month graph. The value range is the
 * minimum and maximum of the given list, widened by 10 each way. onDraw splits the height into
 * seven equal bands. Each band boundary gets a major line with a value label, and four fainter
 * minor lines split every band into fifths.
 */
package com.belvarel.medical.tracker.mycholesterol.graph.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.belvarel.medical.Constants;
import com.belvarel.medical.tracker.mycholesterol.graph.CholesterolUtils;

import java.util.ArrayList;

public class LeftBarMonthView extends View {
	
	private Context context;
	
	private float graphHeight, graphWidth;
	private float yvMin, yvMax, ywMin, ywMax, ywDiff;
	private Paint greyPaint;
	private Paint whitePaint;
	/**
	 * Counts the major lines (8); the constructor decrements it to the band count (7), which
	 * onDraw divides the height by.
	 */
	private int numberOfColumns = 8;
	private Paint normalText;

	public LeftBarMonthView(Context context, ArrayList<Integer> cholesterolMinMaxList) {
		super(context);
		
		this.context = context;
		
		normalText = new Paint();
		normalText.setTextSize(Constants.convertPXToDIP(10, context));
		normalText.setTextAlign(Paint.Align.CENTER);
		normalText.setFakeBoldText(true);
		normalText.setAntiAlias(true);
		normalText.setColor(Color.WHITE);
		
		greyPaint = new Paint();
		greyPaint.setColor(Color.parseColor("#3C3C3C"));
		greyPaint.setStrokeWidth(1);
		
		whitePaint = new Paint();
		whitePaint.setColor(Color.parseColor("#2A2A2A"));
		whitePaint.setStrokeWidth(1);
		
		yvMin = CholesterolUtils.getMinOfArrays(cholesterolMinMaxList)-10;
		yvMax = CholesterolUtils.getMaxOfArrays(cholesterolMinMaxList)+10;
		
		Log.d("LeftbarMonthView", "yvMin : "+yvMin);
		Log.d("LeftbarMonthView", "yvMax : "+yvMax);
		
		numberOfColumns--;
	}

	@Override
	public void onDraw(Canvas canvas) {
		graphHeight = (float) this.getHeight();
		graphWidth = (float) this.getWidth();
		
		ywMin = 0;
		ywMax = graphHeight;
		
		// Example: 280 px height gives 40 px bands; the loop runs i = 0..7, drawing 8 major lines.
		ywDiff = ywMax/numberOfColumns;
		
		for(int i=0; i<=numberOfColumns; i++){
			
			//grey horizontal lines
			float ywPos =  i * ywDiff;
			
			// Counting from the bottom makes the top line carry the largest value.
			float rowFromBottom = numberOfColumns - i;
			// Example: range 90..210 on 280 px, at i = 0 the pixel offset is 280, giving label
			// 210; at i = 7 the offset is 0, giving label 90. The cast to int truncates.
			int yvPos = (int)getYPosition(rowFromBottom*ywDiff, yvMax, yvMin, ywMax, ywMin);
			
			// Grid lines start at convertPXToDIP(40), leaving room for the labels on the left.
			int xPos = Constants.convertPXToDIP(40, context);
			
			canvas.drawLine(xPos, ywPos, graphWidth, ywPos, greyPaint);
			// Adding 3 moves the text baseline down so the number sits roughly on its line.
			canvas.drawText(Integer.toString(yvPos), Constants.convertPXToDIP(18, context),ywPos + 3, normalText);		
			
			//white horizontal lines
			float yDiff = (((i+1) * ywDiff) - (i * ywDiff))/5;
			
			canvas.drawLine(xPos, ywPos + yDiff, graphWidth, ywPos + yDiff, whitePaint);
			canvas.drawLine(xPos, ywPos + (yDiff * 2), graphWidth, ywPos + (yDiff * 2), whitePaint);
			canvas.drawLine(xPos, ywPos + (yDiff * 3), graphWidth, ywPos + (yDiff * 3), whitePaint);
			canvas.drawLine(xPos, ywPos + (yDiff * 4), graphWidth, ywPos + (yDiff * 4), whitePaint);
		}
	}

	private float getYPosition(float ywPos, float yvMax, float yvMin, float ywMax, float ywMin)
	{
		// Inverse of the graph's vertical mapping: a pixel offset from the bottom becomes a value
		// in yvMin..yvMax.
		float sy=(float)(yvMax-yvMin)/(float)(ywMax-ywMin);
		return (float)((ywPos)-ywMin)*sy+yvMin;
	}
	
	public void setcholesterolMinMaxList(ArrayList<Integer> cholesterolMinMaxList) {
		// Same widening by 10 as GraphMonthView.loadList, so labels and dots share one scale.
		yvMin = CholesterolUtils.getMinOfArrays(cholesterolMinMaxList)-10;
		yvMax = CholesterolUtils.getMaxOfArrays(cholesterolMinMaxList)+10;
		
		Log.d("LeftbarMonthView", "yvMin : "+yvMin);
		Log.d("LeftbarMonthView", "yvMax : "+yvMax);
	}
}
