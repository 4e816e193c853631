/*
 * Stand-in for AChartEngine's BarChart (library not served here), written for the app's caller
 * GraphUtils: every value is a bar from the zero line (kept inside the y range) up or down to the
 * value, centred on its x. DEFAULT puts the bars of several series side by side; STACKED draws
 * them over one another at the same x, so values added for one x in ascending order (the sleep
 * graph's cumulative band tops) show as bands, the lower ones darker with a translucent colour.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Arrays;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class BarChart extends XYChart {

    public enum Type {
        DEFAULT, STACKED
    }

    private final Type mType;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
        mType = type;
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, float[] points,
            XYSeriesRenderer seriesRenderer, int seriesIndex) {
        if (points.length == 0) {
            return;
        }
        float width = barWidth(points);
        int seriesCount = mDataset.getSeriesCount();
        float offset = 0;
        if (mType == Type.DEFAULT && seriesCount > 1) {
            offset = (seriesIndex - (seriesCount - 1) / 2f) * width;
        }
        float base = baselineY();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i + 1 < points.length; i += 2) {
            float x = points[i] + offset;
            float y = points[i + 1];
            canvas.drawRect(x - width / 2, Math.min(y, base), x + width / 2, Math.max(y, base), paint);
        }
    }

    /** The renderer's bar width, or else the smallest gap between x values less the spacing. */
    private float barWidth(float[] points) {
        if (mRenderer.getBarWidth() > 0) {
            return mRenderer.getBarWidth();
        }
        float[] xs = new float[points.length / 2];
        for (int i = 0; i < xs.length; i++) {
            xs[i] = points[2 * i];
        }
        Arrays.sort(xs);
        float slot = getPlotArea().width() / 10;
        for (int i = 1; i < xs.length; i++) {
            float gap = xs[i] - xs[i - 1];
            if (gap > 0.5f && gap < slot) {
                slot = gap;
            }
        }
        return (float) (slot / (1 + Math.max(mRenderer.getBarSpacing(), 0.1)));
    }
}
