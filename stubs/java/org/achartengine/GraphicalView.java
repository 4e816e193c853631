/*
 * Stand-in for AChartEngine's GraphicalView (library not served here), written from the app's
 * caller GraphUtils: the View that shows a chart, drawing it over its whole size on every draw;
 * repaint() asks for a new draw from any thread.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import org.achartengine.chart.XYChart;

public class GraphicalView extends View {

    private final XYChart mChart;

    public GraphicalView(Context context, XYChart chart) {
        super(context);
        mChart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mChart.draw(canvas, getWidth(), getHeight());
    }

    public void repaint() {
        postInvalidate();
    }
}
