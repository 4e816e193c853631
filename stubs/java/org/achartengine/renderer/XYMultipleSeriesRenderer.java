/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer (library not served here), written from the
 * app's caller GraphUtils: the chart-wide settings (axis ranges, margins, colours, grid, labels,
 * bar size) and one XYSeriesRenderer per series, paired with the dataset's series by index.
 * An axis bound left unset (NaN) is taken from the data.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();
    private double mXMin = Double.NaN;
    private double mXMax = Double.NaN;
    private double mYMin = Double.NaN;
    private double mYMax = Double.NaN;
    /** top, left, bottom, right, in pixels */
    private int[] mMargins = {20, 30, 10, 20};
    private boolean mApplyBackgroundColor;
    private int mBackgroundColor = Color.BLACK;
    private int mMarginsColor = Color.TRANSPARENT;
    private int mGridColor = Color.argb(75, 200, 200, 200);
    private int mAxesColor = Color.LTGRAY;
    private int mXLabelsColor = Color.LTGRAY;
    private int mYLabelsColor = Color.LTGRAY;
    private float mLabelsTextSize = 10f;
    private float mYLabelsPadding;
    private float mPointSize = 3f;
    private boolean mShowGridX;
    private boolean mShowGridY;
    private boolean mShowAxes = true;
    private boolean mShowLabels = true;
    private boolean mShowTickMarks = true;
    private Paint.Align mYAxisAlign = Paint.Align.LEFT;
    private NumberFormat mLabelFormat;
    private float mBarWidth = -1f;
    private double mBarSpacing;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return mRenderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }

    public double getXAxisMin() { return mXMin; }
    public void setXAxisMin(double min) { mXMin = min; }
    public double getXAxisMax() { return mXMax; }
    public void setXAxisMax(double max) { mXMax = max; }
    public double getYAxisMin() { return mYMin; }
    public void setYAxisMin(double min) { mYMin = min; }
    public double getYAxisMax() { return mYMax; }
    public void setYAxisMax(double max) { mYMax = max; }

    public int[] getMargins() { return mMargins; }
    /** {top, left, bottom, right} in pixels */
    public void setMargins(int[] margins) { mMargins = margins; }

    public boolean isApplyBackgroundColor() { return mApplyBackgroundColor; }
    public void setApplyBackgroundColor(boolean apply) { mApplyBackgroundColor = apply; }
    public int getBackgroundColor() { return mBackgroundColor; }
    public void setBackgroundColor(int color) { mBackgroundColor = color; }
    public int getMarginsColor() { return mMarginsColor; }
    public void setMarginsColor(int color) { mMarginsColor = color; }
    public int getGridColor() { return mGridColor; }
    public void setGridColor(int color) { mGridColor = color; }
    public int getAxesColor() { return mAxesColor; }
    public void setAxesColor(int color) { mAxesColor = color; }
    public int getXLabelsColor() { return mXLabelsColor; }
    public void setXLabelsColor(int color) { mXLabelsColor = color; }
    public int getYLabelsColor() { return mYLabelsColor; }
    /** This plain chart has one y scale; the scale index is accepted as given. */
    public void setYLabelsColor(int scale, int color) { mYLabelsColor = color; }
    public float getLabelsTextSize() { return mLabelsTextSize; }
    public void setLabelsTextSize(float textSize) { mLabelsTextSize = textSize; }
    public float getYLabelsPadding() { return mYLabelsPadding; }
    public void setYLabelsPadding(float padding) { mYLabelsPadding = padding; }
    public float getPointSize() { return mPointSize; }
    public void setPointSize(float size) { mPointSize = size; }

    public boolean isShowGridX() { return mShowGridX; }
    public void setShowGridX(boolean show) { mShowGridX = show; }
    public boolean isShowGridY() { return mShowGridY; }
    public void setShowGridY(boolean show) { mShowGridY = show; }
    public boolean isShowAxes() { return mShowAxes; }
    public void setShowAxes(boolean show) { mShowAxes = show; }
    public boolean isShowLabels() { return mShowLabels; }
    public void setShowLabels(boolean show) { mShowLabels = show; }
    public boolean isShowTickMarks() { return mShowTickMarks; }
    public void setShowTickMarks(boolean show) { mShowTickMarks = show; }
    /** This plain chart draws no legend, so there is nothing to switch. */
    public void setShowLegend(boolean show) { }

    public Paint.Align getYAxisAlign() { return mYAxisAlign; }
    /** LEFT or RIGHT side of the plot; one y scale only, as for the labels colour. */
    public void setYAxisAlign(Paint.Align align, int scale) { mYAxisAlign = align; }

    public NumberFormat getLabelFormat() { return mLabelFormat; }
    /** Formats the axis labels (both axes); null prints plain numbers. */
    public void setLabelFormat(NumberFormat format) { mLabelFormat = format; }

    /** Bar width in pixels; not set (below 0) sizes bars from the gap between x values. */
    public float getBarWidth() { return mBarWidth; }
    public void setBarWidth(float width) { mBarWidth = width; }
    public double getBarSpacing() { return mBarSpacing; }
    /** Gap between bars as a share of a bar's width, used when no bar width is set. */
    public void setBarSpacing(double spacing) { mBarSpacing = spacing; }
}
