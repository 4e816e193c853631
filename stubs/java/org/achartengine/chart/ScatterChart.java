/*
 * Stand-in for AChartEngine's ScatterChart (library not served here), written for the app's caller
 * GraphUtils: marks each point of each series with a circle and draws no lines.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ScatterChart extends XYChart {

    public ScatterChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(dataset, renderer);
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, float[] points,
            XYSeriesRenderer seriesRenderer, int seriesIndex) {
        LineChart.drawPoints(canvas, paint, points, seriesRenderer, mRenderer.getPointSize());
    }
}
