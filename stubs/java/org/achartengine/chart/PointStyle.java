/*
 * Stand-in for AChartEngine's PointStyle (library not served here), written from the app's caller
 * GraphUtils, which marks points with circles.
 */
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
