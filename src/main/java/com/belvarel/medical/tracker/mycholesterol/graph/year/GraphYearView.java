/*
 * Plots four values per entry (total, LDL, HDL and triglycerides) as coloured dots joined by lines
 * on a month axis. The visible window is moved by a pixel offset given through setScrollOffset.
 * Entries are matched to months through datePositionList, a list of year-month keys kept
 * index-aligned with trackerBeanList. Each of 40 months is formatted, looked up by key, and the
 * resulting index is used to read the values. The vertical scale is taken from
 * cholesterolMinMaxList on every draw. When no entry falls inside the window, the view uses an
 * index and a scroll direction remembered from earlier draws to draw one line across the screen
 * between two neighbouring entries.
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
import com.belvarel.medical.tracker.mycholesterol.graph.CholesterolUtils;
import com.belvarel.medical.utils.DateConversion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class GraphYearView extends View {

    private Context context;
    /**
     * The series colours are yellow for total, orange for LDL, green for HDL and blue for
     * triglycerides.
     */
    private Paint yellowPaint, orangePaint, greenPaint, bluePaint;

    /**
     * These hold the pixel range (yw) and the value range (yv) used by getYPosition; onDraw
     * recomputes both each time.
     */
    private float ywMin, ywMax, yvMin, yvMax;
    private float CIRCLE_RADIUS;
    private float graphHeight;
    private float graphWidth;
    private int scrollOffset;
    private long dateWidth;

    /**
     * date is the axis origin, December of the year before the first entry. Each draw derives
     * tempDate and tempStartDate from it.
     */
    private Calendar date, tempStartDate;
    private Calendar tempDate;
    private SimpleDateFormat dateFormat;

    private ArrayList<Integer> cholesterolMinMaxList;
    private ArrayList<TrackerBean> trackerBeanList;
    private ArrayList<String> datePositionList;

    /**
     * Set whenever a draw plots an entry. The next draw that finds no entry reads it once to
     * choose a scroll direction, then clears it.
     */
    private boolean isFirstTime = false;
    /**
     * Holds the offset of the previous draw, which is compared with the current one to tell the
     * scroll direction.
     */
    private int backupScrollOffset;
    /**
     * This is the step from backupDateIndex to the neighbour used for the crossing line. It is 1
     * after scrolling right and -1 after scrolling left, and it stays unchanged when the offset
     * has not changed.
     */
    private int dateIndexCount = 1;
    /**
     * Index of the first entry plotted in the most recent draw that plotted any entry.
     */
    private int backupDateIndex;

    public GraphYearView(Context context, ArrayList<Integer> cholesterolMinMaxList,
            ArrayList<TrackerBean> trackerBeanList) {
        super(context);

        scrollOffset = 0;

        this.context = context;
        this.cholesterolMinMaxList = cholesterolMinMaxList;
        this.trackerBeanList = trackerBeanList;

        // init must run first, because it creates the paints and the key list that setupDefaults
        // configures and fills.
        init();
        setupDefaults();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // loadList runs on every draw, so a list given through setCholesterolMinMaxList is used
        // from the next draw on.
        loadList();

        // This is pixels per month, with 36 months fitting across the view. The width must be at
        // least 36 so the value is not zero in the divisions below.
        int dateDistance = (this.getWidth() / 36);
        graphHeight = this.getHeight();
        graphWidth = this.getWidth();
        Log.d("GraphYearView", "GraphWidth : " + graphWidth);
        ywMin = 0;
        ywMax = graphHeight;

        // With width 720 (20 pixels per month) and scrollOffset 250, 12 months have scrolled past
        // (startXDate 12) and the axis shifts 10 pixels left (startX -10).
        int startXDate = scrollOffset / dateDistance;
        int startX = -(scrollOffset % dateDistance);

        tempDate = (Calendar) date.clone();
        // add(MONTH) carries months past December into later years and keeps the day inside the
        // target month.
        tempDate.add(Calendar.MONTH, startXDate);

        // In that example, tempDate moves 12 months from the December origin to December of the
        // first entry's year. tempStartDate is the January after it, which is the first key the
        // loop checks, because the loop adds a month before each lookup.
        tempStartDate = (Calendar) tempDate.clone();
        tempStartDate.add(Calendar.MONTH, 1);

        int i = 0, totalX1, totalX2, ldlX1, ldlX2, hdlX1, hdlX2, triX1, triX2;
        float xPos1, xPos2, xPos3;

        boolean isNoPointPlotted = true;
        int dateIndex = 0;
        // Forty months cover the 36 visible ones plus a few past the right edge.
        for (i = 0; i < 40; i++) {
            tempDate.add(Calendar.MONTH, 1);
            String dateString = dateFormat.format(tempDate.getTime());
            // indexOf returns the first match. When two entries share a month, only the earlier
            // one is found here, and the later one is drawn only as the next neighbour.
            dateIndex = datePositionList.indexOf(dateString);
            if (dateIndex >= 0) {

                if (isNoPointPlotted) {
                    backupDateIndex = dateIndex;
                }

                isFirstTime = true;

                totalX1 = trackerBeanList.get(dateIndex).getTotalValue();
                ldlX1 = trackerBeanList.get(dateIndex).getLdlValue();
                hdlX1 = trackerBeanList.get(dateIndex).getHdlValue();
                triX1 = trackerBeanList.get(dateIndex).getTriValue();

                long monthDiff = DateConversion.getMonthDifference((Calendar) tempStartDate.clone(),
                        (Calendar) trackerBeanList.get(dateIndex).getDate().clone());
                monthDiff = -(monthDiff);
                // x is startX plus the month width times the negated month difference from
                // tempStartDate. In the example, a negated difference of 3 gives -10 + 20 * 3 =
                // 50.
                xPos1 = startX + (dateDistance * (float) monthDiff);

                canvas.drawCircle(xPos1,
                        getYPosition(totalX1, yvMax, yvMin, ywMax, ywMin), CIRCLE_RADIUS,
                        yellowPaint);
                canvas.drawCircle(xPos1,
                        getYPosition(ldlX1, yvMax, yvMin, ywMax, ywMin), CIRCLE_RADIUS, orangePaint);
                canvas.drawCircle(xPos1,
                        getYPosition(hdlX1, yvMax, yvMin, ywMax, ywMin), CIRCLE_RADIUS, greenPaint);
                canvas.drawCircle(xPos1,
                        getYPosition(triX1, yvMax, yvMin, ywMax, ywMin), CIRCLE_RADIUS, bluePaint);

                Log.d("GraphYearView", "Total : " + totalX1 + "LDL : " + ldlX1 + "HDL : " + hdlX1
                        + "TRI : " + triX1 + "Date : " + dateString + " MonthDiff  :" + monthDiff
                        + " xPos1  :" + xPos1);

                // For the first entry found in the window, a line is drawn back to the entry
                // before it, so the series enters from the left.
                if (dateIndex - 1 >= 0) {

                    if (isNoPointPlotted) {
                        totalX2 = trackerBeanList.get(dateIndex - 1).getTotalValue();
                        ldlX2 = trackerBeanList.get(dateIndex - 1).getLdlValue();
                        hdlX2 = trackerBeanList.get(dateIndex - 1).getHdlValue();
                        triX2 = trackerBeanList.get(dateIndex - 1).getTriValue();
                        monthDiff = DateConversion.getMonthDifference(
                                (Calendar) tempStartDate.clone(),
                                (Calendar) trackerBeanList.get(dateIndex - 1).getDate().clone());
                        monthDiff = -(monthDiff);
                        xPos3 = startX + (dateDistance * (float) monthDiff);

                        canvas.drawLine(xPos1,
                                getYPosition(totalX1, yvMax, yvMin, ywMax, ywMin), xPos3,
                                getYPosition(totalX2, yvMax, yvMin, ywMax, ywMin), yellowPaint);
                        canvas.drawLine(xPos1,
                                getYPosition(ldlX1, yvMax, yvMin, ywMax, ywMin), xPos3,
                                getYPosition(ldlX2, yvMax, yvMin, ywMax, ywMin), orangePaint);
                        canvas.drawLine(xPos1,
                                getYPosition(hdlX1, yvMax, yvMin, ywMax, ywMin), xPos3,
                                getYPosition(hdlX2, yvMax, yvMin, ywMax, ywMin), greenPaint);
                        canvas.drawLine(xPos1,
                                getYPosition(triX1, yvMax, yvMin, ywMax, ywMin), xPos3,
                                getYPosition(triX2, yvMax, yvMin, ywMax, ywMin), bluePaint);
                    }

                }
                isNoPointPlotted = false;
                // Each found entry also draws its next entry and the line to it, so the last entry
                // in the window still connects to one beyond it. When the next entry is itself
                // matched later, its dot and line are drawn again.
                if (trackerBeanList.size() - 1 >= dateIndex + 1) {
                    totalX2 = trackerBeanList.get(dateIndex + 1).getTotalValue();
                    ldlX2 = trackerBeanList.get(dateIndex + 1).getLdlValue();
                    hdlX2 = trackerBeanList.get(dateIndex + 1).getHdlValue();
                    triX2 = trackerBeanList.get(dateIndex + 1).getTriValue();

                    monthDiff = DateConversion.getMonthDifference((Calendar) tempStartDate.clone(),
                            (Calendar) trackerBeanList.get(dateIndex + 1).getDate().clone());
                    monthDiff = -(monthDiff);
                    xPos2 = startX + (dateDistance * (float) monthDiff);

                    canvas.drawCircle(xPos2,
                            getYPosition(totalX2, yvMax, yvMin, ywMax, ywMin), CIRCLE_RADIUS,
                            yellowPaint);
                    canvas.drawCircle(xPos2,
                            getYPosition(ldlX2, yvMax, yvMin, ywMax, ywMin), CIRCLE_RADIUS,
                            orangePaint);
                    canvas.drawCircle(xPos2,
                            getYPosition(hdlX2, yvMax, yvMin, ywMax, ywMin), CIRCLE_RADIUS,
                            greenPaint);
                    canvas.drawCircle(xPos2,
                            getYPosition(triX2, yvMax, yvMin, ywMax, ywMin), CIRCLE_RADIUS,
                            bluePaint);

                    canvas.drawLine(xPos1,
                            getYPosition(totalX1, yvMax, yvMin, ywMax, ywMin), xPos2,
                            getYPosition(totalX2, yvMax, yvMin, ywMax, ywMin), yellowPaint);
                    canvas.drawLine(xPos1,
                            getYPosition(ldlX1, yvMax, yvMin, ywMax, ywMin), xPos2,
                            getYPosition(ldlX2, yvMax, yvMin, ywMax, ywMin), orangePaint);
                    canvas.drawLine(xPos1,
                            getYPosition(hdlX1, yvMax, yvMin, ywMax, ywMin), xPos2,
                            getYPosition(hdlX2, yvMax, yvMin, ywMax, ywMin), greenPaint);
                    canvas.drawLine(xPos1,
                            getYPosition(triX1, yvMax, yvMin, ywMax, ywMin), xPos2,
                            getYPosition(triX2, yvMax, yvMin, ywMax, ywMin), bluePaint);
                }
            }
        }

        // No point fell inside the visible range: draw the line crossing the screen

        if (isNoPointPlotted && trackerBeanList.size() > 0) {
            // This measures where the remembered entry lies relative to the first visible month.
            long monthDiff = DateConversion.getMonthDifference((Calendar) tempStartDate.clone(),
                    (Calendar) trackerBeanList.get(backupDateIndex).getDate().clone());
            monthDiff = -(monthDiff);
            // Reaching this point means every lookup in the loop missed, so dateIndex is -1. A
            // line is drawn only when the negated month difference is 9 or more, or -1 or less.
            if ((!(monthDiff >= 9 || monthDiff <= -1)) || (dateIndex != -1)) {
                // Nothing to draw here
            } else {
                // Only the first empty draw after a draw with points sets the direction. Later
                // empty draws keep it, so the same pair stays joined while the user scrolls across
                // a gap.
                if (isFirstTime) {
                    isFirstTime = false;
                    if (backupScrollOffset < scrollOffset) {
                        dateIndexCount = 1;
                    } else if (backupScrollOffset > scrollOffset) {
                        dateIndexCount = -1;
                    }
                }

                // Stepping left from entry 0 would give index -1, so the step is turned to the
                // right.
                if (backupDateIndex + dateIndexCount < 0) {
                    if (backupDateIndex == 0) {
                        dateIndexCount = 1;
                    } else if (backupDateIndex > 0) {
                        dateIndexCount = 0;
                    }
                }

                totalX1 = trackerBeanList.get(backupDateIndex).getTotalValue();
                ldlX1 = trackerBeanList.get(backupDateIndex).getLdlValue();
                hdlX1 = trackerBeanList.get(backupDateIndex).getHdlValue();
                triX1 = trackerBeanList.get(backupDateIndex).getTriValue();

                // Example: two entries 60 months apart with the window between them. The earlier
                // entry lies left of the screen, and after scrolling right, dateIndexCount 1 picks
                // the later entry, which lies right of the screen. The line joins the two across
                // the view.
                xPos1 = startX + (dateDistance * (float) monthDiff);

                // When the step would pass the last entry, no line is drawn.
                if (trackerBeanList.size() - 1 >= backupDateIndex + dateIndexCount) {
                    totalX2 = trackerBeanList.get(backupDateIndex + (dateIndexCount)).getTotalValue();
                    ldlX2 = trackerBeanList.get(backupDateIndex + (dateIndexCount)).getLdlValue();
                    hdlX2 = trackerBeanList.get(backupDateIndex + (dateIndexCount)).getHdlValue();
                    triX2 = trackerBeanList.get(backupDateIndex + (dateIndexCount)).getTriValue();
                    monthDiff = DateConversion.getMonthDifference(
                            (Calendar) tempStartDate.clone(),
                            (Calendar) trackerBeanList.get(backupDateIndex + (dateIndexCount))
                                    .getDate().clone());
                    monthDiff = -(monthDiff);
                    xPos2 = startX + (dateDistance * (float) monthDiff);

                    canvas.drawLine(xPos1,
                            getYPosition(totalX1, yvMax, yvMin, ywMax, ywMin), xPos2,
                            getYPosition(totalX2, yvMax, yvMin, ywMax, ywMin), yellowPaint);
                    canvas.drawLine(xPos1,
                            getYPosition(ldlX1, yvMax, yvMin, ywMax, ywMin), xPos2,
                            getYPosition(ldlX2, yvMax, yvMin, ywMax, ywMin), orangePaint);
                    canvas.drawLine(xPos1,
                            getYPosition(hdlX1, yvMax, yvMin, ywMax, ywMin), xPos2,
                            getYPosition(hdlX2, yvMax, yvMin, ywMax, ywMin), greenPaint);
                    canvas.drawLine(xPos1,
                            getYPosition(triX1, yvMax, yvMin, ywMax, ywMin), xPos2,
                            getYPosition(triX2, yvMax, yvMin, ywMax, ywMin), bluePaint);
                }
            }
        }
        // Saved after drawing so the next draw can compare offsets and tell the direction.
        backupScrollOffset = scrollOffset;
    }

    private void init() {
        yellowPaint = new Paint();
        orangePaint = new Paint();
        greenPaint = new Paint();
        bluePaint = new Paint();
        datePositionList = new ArrayList<String>();
        dateFormat = new SimpleDateFormat("yyyy-MMM");

        if (trackerBeanList.size() > 0) {
            date = (Calendar) trackerBeanList.get(0).getDate().clone();
            // Month 0 is January, and stepping back one month gives December of the year before.
            // With no scrolling, the first lookup is therefore January of the first entry's year.
            date.set(Calendar.MONTH, 0);
            tempDate = (Calendar) trackerBeanList.get(0).getDate().clone();
            tempDate.set(Calendar.MONTH, 0);
            date.add(Calendar.MONTH, -1);
        } else {
            // With no entries, the origin is built the same way from the current year.
            date = Calendar.getInstance();
            date.set(Calendar.MONTH, 0);
            tempDate = Calendar.getInstance();
            tempDate.set(Calendar.MONTH, 0);
            date.add(Calendar.MONTH, -1);
        }

    }

    private void setupDefaults() {
        // The radius is in raw pixels and is not converted.
        CIRCLE_RADIUS = 2.5f;

        // FILL fills the dots, and the 1.5 stroke width sets the thickness of the lines drawn with
        // the same paint.
        yellowPaint.setColor(Color.parseColor("#FFFF00"));
        yellowPaint.setStyle(Paint.Style.FILL);
        yellowPaint.setAntiAlias(true);
        yellowPaint.setStrokeWidth(1.5f);

        orangePaint.setColor(Color.parseColor("#E87035"));
        orangePaint.setStyle(Paint.Style.FILL);
        orangePaint.setAntiAlias(true);
        orangePaint.setStrokeWidth(1.5f);

        greenPaint.setColor(Color.parseColor("#99FF33"));
        greenPaint.setStyle(Paint.Style.FILL);
        greenPaint.setAntiAlias(true);
        greenPaint.setStrokeWidth(1.5f);

        bluePaint.setColor(Color.parseColor("#7DD1E6"));
        bluePaint.setStyle(Paint.Style.FILL);
        bluePaint.setAntiAlias(true);
        bluePaint.setStrokeWidth(1.5f);

        // This holds one formatted month key per entry, in list order, so an index from indexOf is
        // also an index into trackerBeanList. The list is rebuilt when setTrackerBeanList is given
        // a new list.
        for (int i = 0; i < trackerBeanList.size(); i++) {
            datePositionList.add(dateFormat.format(trackerBeanList.get(i).getDate().getTime()));
        }
    }

    private void loadList() {
        // The padding of 10 keeps the extreme dots away from the edges. It also makes yvMax -
        // yvMin exceed the difference of the two results by 20, which keeps it from being zero
        // when they are equal.
        yvMin = CholesterolUtils.getMinOfArrays(cholesterolMinMaxList) - 10;
        yvMax = CholesterolUtils.getMaxOfArrays(cholesterolMinMaxList) + 10;
    }

    /**
     * Maps a value linearly from [yvMin, yvMax] to [ywMin, ywMax], flipping it because canvas y
     * grows downward, then raises it by 7 converted units. With height 200 and range 90..310,
     * value 200 scales to 100, so y is 200 - 100 before the raise.
     */
    private float getYPosition(float yvPos, float yvMax, float yvMin, float ywMax, float ywMin) {
        float sy = ((ywMax - ywMin) / (yvMax - yvMin));
        float yTick = yvPos;
        float yScaled = (sy * (yTick - yvMin) + ywMin);
        float yPosition = ywMax - yScaled - Constants.convertPXToDIP(7, context);

        return yPosition;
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
    }

    /**
     * Rebuilds the keys so they stay index-aligned with the new list. backupDateIndex goes back to
     * 0 so it cannot point past a shorter list.
     */
    public void setTrackerBeanList(ArrayList<TrackerBean> trackerBeanList) {
        this.trackerBeanList = trackerBeanList;
        datePositionList.clear();
        for (int i = 0; i < trackerBeanList.size(); i++) {
            datePositionList.add(dateFormat.format(trackerBeanList.get(i).getDate().getTime()));
        }
        backupDateIndex = 0;
    }

    /**
     * The new list is read by loadList on the next draw.
     */
    public void setCholesterolMinMaxList(ArrayList<Integer> cholesterolMinMaxList) {
        this.cholesterolMinMaxList = cholesterolMinMaxList;
    }

    /**
     * Returns the width measured in the last onDraw, or 0 before the first draw.
     */
    public float getGraphWidth() {
        return graphWidth;
    }

}
