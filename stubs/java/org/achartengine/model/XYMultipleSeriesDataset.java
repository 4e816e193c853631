/*
 * Stand-in for AChartEngine's XYMultipleSeriesDataset (library not served here), written from the
 * app's caller GraphUtils: the series of one chart, in the order added (paired by index with the
 * renderer's series renderers).
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

    private final List<XYSeries> mSeries = new ArrayList<XYSeries>();

    public synchronized void addSeries(XYSeries series) {
        mSeries.add(series);
    }

    public synchronized int getSeriesCount() {
        return mSeries.size();
    }

    public synchronized XYSeries getSeriesAt(int index) {
        return mSeries.get(index);
    }
}
