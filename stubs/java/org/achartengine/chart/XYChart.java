/*
 * Stand-in for AChartEngine's XY chart base (library not served here), written for the app's
 * caller GraphUtils: maps the dataset onto the view's plot area (inside the renderer's margins,
 * between its axis bounds) and draws background, grid, axes, labels and annotations; the
 * subclasses draw the series themselves (lines, points or bars).
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.text.DecimalFormat;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Draws the chart into a width x height area from the canvas origin: it takes the axis bounds from
 * the renderer or the data, fills the background, draws the grid, ticks and labels, clips to the
 * plot area while the subclass's drawSeries draws the series, and then places the annotations
 * without clipping. AChartEngine's draw also takes an x, y origin and a Paint, and can draw a
 * legend, a chart title and axis titles; this stub takes only a width and height and draws none of
 * those.
 */
public abstract class XYChart {

    private static final float TICK = 4f;

    protected final XYMultipleSeriesDataset mDataset;
    protected final XYMultipleSeriesRenderer mRenderer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final XYSeriesRenderer mDefaultSeriesRenderer = new XYSeriesRenderer();

    private double mXMin, mXMax, mYMin, mYMax;
    private RectF mPlot;

    protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        mDataset = dataset;
        mRenderer = renderer;
    }

    /** Draws the whole chart into a width x height area at the canvas origin. */
    public void draw(Canvas canvas, int width, int height) {
        XYMultipleSeriesRenderer r = mRenderer;
        int[] m = r.getMargins();
        mPlot = new RectF(m[1], m[0], width - m[3], height - m[2]);
        if (mPlot.width() <= 0 || mPlot.height() <= 0) {
            return;
        }
        computeBounds();

        Paint paint = mPaint;
        paint.reset();
        paint.setAntiAlias(true);
        if (r.isApplyBackgroundColor()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(r.getMarginsColor());
            canvas.drawRect(0, 0, width, height, paint);
            paint.setColor(r.getBackgroundColor());
            canvas.drawRect(mPlot, paint);
        }

        // Here the number of labels comes from the plot's size: for example, a 300-pixel-wide plot
        // with 10-pixel labels gives 300 / 60 = 5 x labels, kept between 2 and 6. AChartEngine
        // instead takes these counts from the renderer's x and y label settings.
        int xCount = clamp((int) (mPlot.width() / (r.getLabelsTextSize() * 6)), 2, 6);
        int yCount = clamp((int) (mPlot.height() / (r.getLabelsTextSize() * 2.5f)), 2, 6);
        drawGridAndLabels(canvas, paint, xCount, yCount);

        canvas.save();
        canvas.clipRect(mPlot);
        int rendererCount = r.getSeriesRendererCount();
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            XYSeriesRenderer sr = s < rendererCount ? r.getSeriesRendererAt(s) : mDefaultSeriesRenderer;
            float[] points = new float[series.getItemCount() * 2];
            for (int i = 0; i < series.getItemCount(); i++) {
                points[2 * i] = toScreenX(series.getX(i));
                points[2 * i + 1] = toScreenY(series.getY(i));
            }
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(sr.getColor());
            drawSeries(canvas, paint, points, sr, s);
        }
        canvas.restore();

        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            XYSeriesRenderer sr = s < rendererCount ? r.getSeriesRendererAt(s) : mDefaultSeriesRenderer;
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(sr.getAnnotationsColor());
            paint.setTextSize(sr.getAnnotationsTextSize());
            paint.setTextAlign(Paint.Align.CENTER);
            for (int a = 0; a < series.getAnnotationCount(); a++) {
                canvas.drawText(series.getAnnotationAt(a), toScreenX(series.getAnnotationX(a)),
                        toScreenY(series.getAnnotationY(a)), paint);
            }
        }
    }

    /** Draws one series; points holds the screen x, y pairs of its values in order. */
    protected abstract void drawSeries(Canvas canvas, Paint paint, float[] points,
            XYSeriesRenderer seriesRenderer, int seriesIndex);

    protected RectF getPlotArea() {
        return mPlot;
    }

    protected float toScreenX(double x) {
        return (float) (mPlot.left + (x - mXMin) / (mXMax - mXMin) * mPlot.width());
    }

    protected float toScreenY(double y) {
        return (float) (mPlot.bottom - (y - mYMin) / (mYMax - mYMin) * mPlot.height());
    }

    /** The screen y of value 0, kept inside the plot (bars grow from it). */
    protected float baselineY() {
        return toScreenY(Math.max(mYMin, Math.min(mYMax, 0)));
    }

    private void computeBounds() {
        double xMin = Double.MAX_VALUE, xMax = -Double.MAX_VALUE;
        double yMin = Double.MAX_VALUE, yMax = -Double.MAX_VALUE;
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                xMin = Math.min(xMin, series.getX(i));
                xMax = Math.max(xMax, series.getX(i));
                yMin = Math.min(yMin, series.getY(i));
                yMax = Math.max(yMax, series.getY(i));
            }
        }
        mXMin = Double.isNaN(mRenderer.getXAxisMin()) ? xMin : mRenderer.getXAxisMin();
        mXMax = Double.isNaN(mRenderer.getXAxisMax()) ? xMax : mRenderer.getXAxisMax();
        mYMin = Double.isNaN(mRenderer.getYAxisMin()) ? yMin : mRenderer.getYAxisMin();
        mYMax = Double.isNaN(mRenderer.getYAxisMax()) ? yMax : mRenderer.getYAxisMax();
        // No data, or a range of zero or less: show a unit range so nothing divides by zero.
        if (!(mXMax > mXMin)) {
            mXMin = mXMin == Double.MAX_VALUE ? 0 : mXMin;
            mXMax = mXMin + 1;
        }
        if (!(mYMax > mYMin)) {
            mYMin = mYMin == Double.MAX_VALUE ? 0 : mYMin;
            mYMax = mYMin + 1;
        }
    }

    private void drawGridAndLabels(Canvas canvas, Paint paint, int xCount, int yCount) {
        XYMultipleSeriesRenderer r = mRenderer;
        boolean yRight = r.getYAxisAlign() == Paint.Align.RIGHT;
        float axisX = yRight ? mPlot.right : mPlot.left;
        paint.setStrokeWidth(1f);
        paint.setTextSize(r.getLabelsTextSize());

        for (int i = 0; i < xCount; i++) {
            double value = mXMin + (mXMax - mXMin) * i / (xCount - 1);
            float x = toScreenX(value);
            if (r.isShowGridX()) {
                paint.setColor(r.getGridColor());
                canvas.drawLine(x, mPlot.top, x, mPlot.bottom, paint);
            }
            if (r.isShowTickMarks() && r.isShowAxes()) {
                paint.setColor(r.getAxesColor());
                canvas.drawLine(x, mPlot.bottom, x, mPlot.bottom + TICK, paint);
            }
            if (r.isShowLabels()) {
                paint.setColor(r.getXLabelsColor());
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(format(value), x, mPlot.bottom + TICK + r.getLabelsTextSize(), paint);
            }
        }
        for (int i = 0; i < yCount; i++) {
            double value = mYMin + (mYMax - mYMin) * i / (yCount - 1);
            float y = toScreenY(value);
            if (r.isShowGridY()) {
                paint.setColor(r.getGridColor());
                canvas.drawLine(mPlot.left, y, mPlot.right, y, paint);
            }
            if (r.isShowTickMarks() && r.isShowAxes()) {
                paint.setColor(r.getAxesColor());
                canvas.drawLine(axisX, y, yRight ? axisX + TICK : axisX - TICK, y, paint);
            }
            if (r.isShowLabels()) {
                paint.setColor(r.getYLabelsColor());
                paint.setTextAlign(yRight ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float pad = Math.max(TICK, r.getYLabelsPadding());
                canvas.drawText(format(value), yRight ? axisX + pad : axisX - pad,
                        y + r.getLabelsTextSize() / 3, paint);
            }
        }
        if (r.isShowAxes()) {
            paint.setColor(r.getAxesColor());
            canvas.drawLine(mPlot.left, mPlot.bottom, mPlot.right, mPlot.bottom, paint);
            canvas.drawLine(axisX, mPlot.top, axisX, mPlot.bottom, paint);
        }
    }

    private String format(double value) {
        if (mRenderer.getLabelFormat() != null) {
            return mRenderer.getLabelFormat().format(value);
        }
        return new DecimalFormat("0.#").format(value);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
