/*
 * Draws a row of four year labels that scrolls along with the year graph. The owner passes a
 * horizontal pixel offset through setScrollOffset and then invalidates the view. onDraw turns that
 * offset into a number of whole years scrolled past and a pixel shift within the current year. The
 * base year is one year before the first entry's year, or one year before the current year when
 * the list is empty.
 */
package com.belvarel.medical.tracker.mycholesterol.graph.year;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;

import com.belvarel.medical.Constants;
import com.belvarel.medical.tracker.mycholesterol.bean.TrackerBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DateBarYearView extends View {

    private Context context;
    private Paint whitePaint;

    private int scrollOffset;
    private long dateWidth;
    private int graphWidth;

    private Calendar date;
    private Calendar tempDate;
    private SimpleDateFormat dateFormat;

    /**
     * graphWidth is split into 36 month slots, so it must be at least 36 for the year spacing in
     * onDraw to be non-zero.
     */
    public DateBarYearView(Context context, ArrayList<TrackerBean> trackerBeanList,
            int graphWidth) {
        super(context);

        scrollOffset = 0;

        this.context = context;
        this.graphWidth = graphWidth;
        dateFormat = new SimpleDateFormat("yyyy");

        whitePaint = new Paint();
        whitePaint.setTextSize(Constants.convertPXToDIP(10, context));
        whitePaint.setTextAlign(Paint.Align.CENTER);
        whitePaint.setFakeBoldText(true);
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(Color.WHITE);

        if (trackerBeanList.size() > 0) {
            date = (Calendar) trackerBeanList.get(0).getDate().clone();
            tempDate = (Calendar) trackerBeanList.get(0).getDate().clone();
            date.add(Calendar.YEAR, -1);
        } else {
            date = Calendar.getInstance();
            tempDate = Calendar.getInstance();
            date.add(Calendar.YEAR, -1);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        // This is the number of pixels per year: twelve month slots of graphWidth / 36, each slot
        // rounded down first. For graphWidth 720 it gives 20 * 12 = 240.
        int dateDistance = ((graphWidth / 36) * 12);
        dateWidth = this.getWidth();
        Log.d("DateBarYearView", "dateWidth : " + dateWidth);
        // With scrollOffset 500 and a spacing of 240, two whole years have scrolled past
        // (startDate 2) and the labels shift 20 pixels left (startX -20).
        int startDate = scrollOffset / dateDistance;
        int startX = 0 - (scrollOffset % dateDistance);

        tempDate = (Calendar) date.clone();
        tempDate.set(Calendar.YEAR, date.get(Calendar.YEAR) + startDate);

        for (int i = 0; i < 4; i++) {
            // The year is advanced before formatting, so with no scrolling the first label is the
            // first entry's year.
            tempDate.add(Calendar.YEAR, 1);
            String dateString = dateFormat.format(tempDate.getTime());
            canvas.drawText(
                    dateString,
                    (startX + (dateDistance * i) + Constants.convertPXToDIP(10, context)),
                    Constants.convertPXToDIP(18, context), whitePaint);
        }
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    public long getDateWidth() {
        return dateWidth;
    }

    public void setDateWidth(long dateWidth) {
        this.dateWidth = dateWidth;
        Log.d("DateBarYearView", "dateWidth : " + dateWidth);
    }
}
