/*
 * Stand-in for AChartEngine's XYSeriesRenderer (library not served here), written from the app's
 * caller GraphUtils: how one series is drawn (colour, line width, point marker, annotation text).
 */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {

    private int mColor = Color.BLUE;
    private float mLineWidth = 1f;
    private PointStyle mPointStyle;
    private boolean mFillPoints;
    private float mAnnotationsTextSize = 10f;
    private int mAnnotationsColor = Color.LTGRAY;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    /** The marker drawn at each point, or null for none. */
    public PointStyle getPointStyle() {
        return mPointStyle;
    }

    public void setPointStyle(PointStyle style) {
        mPointStyle = style;
    }

    public boolean isFillPoints() {
        return mFillPoints;
    }

    public void setFillPoints(boolean fill) {
        mFillPoints = fill;
    }

    public float getAnnotationsTextSize() {
        return mAnnotationsTextSize;
    }

    public void setAnnotationsTextSize(float textSize) {
        mAnnotationsTextSize = textSize;
    }

    public int getAnnotationsColor() {
        return mAnnotationsColor;
    }

    public void setAnnotationsColor(int color) {
        mAnnotationsColor = color;
    }
}
