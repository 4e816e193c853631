/*
 * Gives the year graph and its year labels their horizontal scrolling but draws neither of them.
 * Its only child is a LinearLayout holding an empty TextView. The width of that TextView comes
 * from the month span between the first and last entries, and it sets how far the view can scroll.
 * Each scroll change is passed on as a pixel offset to the DateBarYearView and GraphYearView given
 * through the setters, and both redraw from it.
 */
package com.belvarel.medical.tracker.mycholesterol.graph.year;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvarel.medical.tracker.mycholesterol.bean.TrackerBean;
import com.belvarel.medical.utils.DateConversion;

import java.util.ArrayList;
import java.util.Calendar;

public class GraphYearScrollView extends HorizontalScrollView {

    private GraphYearView graphYearView;
    private DateBarYearView dateBarYearView;

    private Calendar startDate, endDate;

    /**
     * This constructor leaves both target views and both dates null, so scroll events reach
     * nothing.
     */
    public GraphYearScrollView(Context context) {
        super(context);
    }

    public GraphYearScrollView(Context context, ArrayList<TrackerBean> trackerBeanList,
            float dateWidth) {
        super(context);

        startDate = Calendar.getInstance();
        // The first and last entries mark the span. Their Calendars are held by reference, and
        // clones are passed below so getMonthDifference works on copies.
        if (trackerBeanList.size() > 0) {
            startDate = trackerBeanList.get(0).getDate();
            endDate = trackerBeanList.get(trackerBeanList.size() - 1).getDate();
        } else {
            startDate = endDate = Calendar.getInstance();
        }

        long monthDiff = DateConversion.getMonthDifference((Calendar) startDate.clone(),
                (Calendar) endDate.clone());
        // The month difference is negated before it is used as a width factor.
        monthDiff = -(monthDiff);
        Log.d("GraphYearScrollView", "monthDiff : " + monthDiff);

        setHorizontalFadingEdgeEnabled(false);
        setHorizontalScrollBarEnabled(false);
        LinearLayout linearLayout = new LinearLayout(context);
        TextView textView = new TextView(context);
        // The spacer width is months times dateWidth / 35. With dateWidth 700 and a span of 24,
        // that is 24 * 20 = 480 pixels of scroll room.
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (monthDiff * (dateWidth / 35)),
                ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.addView(textView);
        this.addView(linearLayout);

    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // The date bar is updated first. Until both setters have been called, reaching a null view
        // throws, and the catch ends the update at that point.
        try {
            dateBarYearView.setScrollOffset(left);
            dateBarYearView.invalidate();
            graphYearView.setScrollOffset(left);
            graphYearView.invalidate();
        } catch (NullPointerException e2) {
        }
    }

    public DateBarYearView getDateBarYearView() {
        return dateBarYearView;
    }

    public void setDateBarYearView(DateBarYearView dateBarYearView) {
        this.dateBarYearView = dateBarYearView;
    }

    public GraphYearView getGraphYearView() {
        return graphYearView;
    }

    public void setGraphYearView(GraphYearView graphYearView) {
        this.graphYearView = graphYearView;
    }

}
