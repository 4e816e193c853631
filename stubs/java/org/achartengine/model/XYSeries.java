/*
 * Stand-in for AChartEngine's XYSeries (library not served here), written from the app's caller
 * GraphUtils: a list of (x, y) points, kept in the order they are added, plus text annotations
 * placed at chart coordinates. The title would name the series in a legend; this plain chart
 * draws none.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

    private final List<double[]> mPoints = new ArrayList<double[]>();
    private final List<String> mAnnotations = new ArrayList<String>();
    private final List<double[]> mAnnotationPoints = new ArrayList<double[]>();

    public XYSeries(String title) {
    }

    public synchronized void add(double x, double y) {
        mPoints.add(new double[] {x, y});
    }

    public synchronized void addAnnotation(String text, double x, double y) {
        mAnnotations.add(text);
        mAnnotationPoints.add(new double[] {x, y});
    }

    public synchronized int getItemCount() {
        return mPoints.size();
    }

    public synchronized double getX(int index) {
        return mPoints.get(index)[0];
    }

    public synchronized double getY(int index) {
        return mPoints.get(index)[1];
    }

    public synchronized int getAnnotationCount() {
        return mAnnotations.size();
    }

    public synchronized String getAnnotationAt(int index) {
        return mAnnotations.get(index);
    }

    public synchronized double getAnnotationX(int index) {
        return mAnnotationPoints.get(index)[0];
    }

    public synchronized double getAnnotationY(int index) {
        return mAnnotationPoints.get(index)[1];
    }
}
