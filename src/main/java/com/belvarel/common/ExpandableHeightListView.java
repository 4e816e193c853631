/*
 * A ListView with an expanded mode. When the mode is on, the list measures to the combined height
 * of all its rows and stores that height in its layout params. The whole list then shows inside an
 * enclosing scroll view without scrolling itself.
 */
package com.belvarel.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list that, when expanded, measures as tall as all its rows, so it can sit inside a scroll view.
 */
public class ExpandableHeightListView extends ListView {
    private boolean mExpanded = false;

    public ExpandableHeightListView(Context context) {
        super(context);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Only read in onMeasure, so a change shows after the next layout pass.
     */
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mExpanded) {
            // Shifting by two keeps the size clear of the two mode bits at the top of a measure
            // spec, giving the largest AT_MOST bound possible.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            // Fails if the list has no layout params yet, that is, before it has been added to a
            // parent.
            getLayoutParams().height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
