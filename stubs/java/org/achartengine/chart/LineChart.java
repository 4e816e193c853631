/*
 * Stand-in for AChartEngine's LineChart (library not served here), written for the app's caller
 * GraphUtils: joins each series' points in the order added with a line of the series' width and
 * colour, then marks each point when the series has a point style.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChart extends XYChart {

    public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, float[] points,
            XYSeriesRenderer seriesRenderer, int seriesIndex) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(seriesRenderer.getLineWidth());
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (int i = 2; i + 1 < points.length; i += 2) {
            canvas.drawLine(points[i - 2], points[i - 1], points[i], points[i + 1], paint);
        }
        if (seriesRenderer.getPointStyle() != null) {
            drawPoints(canvas, paint, points, seriesRenderer, mRenderer.getPointSize());
        }
    }

    /** Draws a circle of the given radius at every point, filled or as a ring. */
    static void drawPoints(Canvas canvas, Paint paint, float[] points, XYSeriesRenderer seriesRenderer,
            float radius) {
        paint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(1f);
        for (int i = 0; i + 1 < points.length; i += 2) {
            canvas.drawCircle(points[i], points[i + 1], radius, paint);
        }
    }
}
