/*
 * Builds AChartEngine chart views for the weight, mood, activity, sleep, glucose and blood
 * pressure trackers. Each builder fills an XYMultipleSeriesDataset with XYSeries points and pairs
 * it with a renderer that starts from the shared defaults in createXYMultipleSeriesRenderer.
 * Time-based builders plot each entry at its date in epoch milliseconds and pad the x range by a
 * tiny relative factor. Entry-series builders number the most recent entries from getSubEntries as
 * 1..N and fix the x range at 0 to 22.85 (16.85 for sleep). Two nested NumberFormat subclasses
 * turn axis values into labels, treating values above MAX_WEIGHT as timestamps.
 */
package com.belvarel.medical.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.belvarel.medical.R;
import com.belvarel.medical.models.Activity;
import com.belvarel.medical.models.Cardio;
import com.belvarel.medical.models.Glucose;
import com.belvarel.medical.models.Mood;
import com.belvarel.medical.models.Sleep;
import com.belvarel.medical.models.Tracker;
import com.belvarel.medical.models.UserProfile;
import com.belvarel.medical.models.Weight;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart.Type;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Stateless holder of static chart builders; each call creates its own dataset, renderers and
 * view.
 */
public class GraphUtils {
	/**
	 * Threshold used by both label formats: a value above 500 is taken as a time in epoch
	 * milliseconds and shown as a date, and anything at or below it as a plain measurement or mood
	 * value.
	 */
	private static final int MAX_WEIGHT = 500;
	/**
	 * In parse, strings longer than five characters that contain no '.' are read as dates; shorter
	 * or dotted strings are read as numbers.
	 */
	private static final int MIN_STRING_TIME_LENGTH = 5;
	
	/**
	 * Creates a new XYMultipleSeriesRenderer and sets some defaults
	 * @return XYMultipleSeriesRenderer
	 */
	private static XYMultipleSeriesRenderer createXYMultipleSeriesRenderer() {
		XYMultipleSeriesRenderer multipleSeriesRenderer = new XYMultipleSeriesRenderer();
		// Default point size; most line and scatter builders below lower it to 7 after calling
		// this.
		multipleSeriesRenderer.setPointSize(14f);
		multipleSeriesRenderer.setApplyBackgroundColor(true);
		// With background application enabled, a transparent background lets the hosting layout
		// show through; the margins colour 0x00FFFFFF has zero alpha for the same effect.
		multipleSeriesRenderer.setBackgroundColor(Color.TRANSPARENT);
		multipleSeriesRenderer.setMargins(new int[]{20, 50, 20, 20});
		multipleSeriesRenderer.setGridColor(Color.WHITE);
		multipleSeriesRenderer.setMarginsColor(0x00FFFFFF);
				
		// Axes are drawn white at alpha 0x66 (about 40% opacity), the same tint
		// createXYSeriesRenderer uses for series.
		multipleSeriesRenderer.setAxesColor(0x66FFFFFF);
		
		multipleSeriesRenderer.setXLabelsColor(Color.WHITE);
		multipleSeriesRenderer.setLabelsTextSize(20f);
		// Y labels are coloured for scale 0 only, the single y scale these charts use.
		multipleSeriesRenderer.setYLabelsColor(0, Color.WHITE);
		multipleSeriesRenderer.setYLabelsPadding(20f);
		
		// Every series here is created with an empty title, so a legend would hold only blank
		// entries.
		multipleSeriesRenderer.setShowLegend(false);		
		
		return multipleSeriesRenderer;
	}
	
	/**
	 * Creates a new XYSeriesRenderer
	 * @return XYSeriesRenderer
	 */
	private static XYSeriesRenderer createXYSeriesRenderer() {
		XYSeriesRenderer xySeriesRenderer = new XYSeriesRenderer();
		// Semi-transparent white; highlighted points elsewhere use opaque Color.WHITE so they
		// stand out against this tint.
		xySeriesRenderer.setColor(0x66FFFFFF);
		xySeriesRenderer.setPointStyle(PointStyle.CIRCLE);
		xySeriesRenderer.setFillPoints(true);
		
		return xySeriesRenderer;
	}
	
	/**
	 * Creates a line graph of the given weights data
	 * @param context
	 * @param userProfile
	 * @param weights
	 * @return GraphicalView
	 */
		
	public static GraphicalView createWeightGraph(final Context context, 
			final UserProfile userProfile, final ArrayList<Weight> weights) {
		XYMultipleSeriesDataset xyDataset = new XYMultipleSeriesDataset();

		XYMultipleSeriesRenderer multipleSeriesRenderer = createXYMultipleSeriesRenderer();
		
		XYSeriesRenderer xySeriesRenderer = createXYSeriesRenderer();
		multipleSeriesRenderer.addSeriesRenderer(xySeriesRenderer);
		multipleSeriesRenderer.setPointSize(7f);
		
		XYSeries xySeries = new XYSeries("");
		
		xyDataset.addSeries(xySeries);
	
		// Running bounds start at opposite extremes so the first entry sets both; with an empty
		// list they stay there, leaving min at Float.MAX_VALUE and max at 0 for the axis settings
		// below.
		float minWeight = Float.MAX_VALUE;
		float maxWeight = 0f;
		
		float minTime = Float.MAX_VALUE;
		float maxTime = 0f;
		
		Calendar xCalendar = Calendar.getInstance();
		
		FuzzyDateFormatter graphFuzzyDate = new FuzzyDateFormatter(xCalendar, context);
		
		for(Weight currentWeight : weights) {
			// X value is the entry date in epoch milliseconds, so points are spaced by real
			// elapsed time.
			long xLabel = currentWeight.getDate().getTime();
			
			// Weight is converted to the profile's unit before plotting, so the bounds and y
			// labels are in that unit too.
			double weight = currentWeight.getLocalizedWeight(userProfile);
			
			// The shared calendar is moved to each entry's date before timeAgo is called with it.
			xCalendar.setTime(currentWeight.getDate());
			graphFuzzyDate.timeAgo(xCalendar);
			
			xySeries.add(xLabel, weight);
			
			if(weight < minWeight)
				minWeight = (float)weight;
			if(weight > maxWeight)
				maxWeight = (float)weight;
			if(xLabel < minTime)
				minTime = xLabel;
			if(xLabel > maxTime)
				maxTime = xLabel;
		}
		
		multipleSeriesRenderer.setShowGridX(true);
		
		xySeriesRenderer.setLineWidth(6);
		
		// Pads the time range by one millionth of the timestamp: for a time near 1.5e12 ms that is
		// about 1.5e6 ms (25 minutes) on each side, so the end points are not drawn on the chart
		// edge.
		multipleSeriesRenderer.setXAxisMax(maxTime * 1.000001);
		multipleSeriesRenderer.setXAxisMin(minTime * 0.999999);
		
		// Y range is widened by 10% each way, e.g. weights 70 to 80 give an axis from 63 to 88.
		multipleSeriesRenderer.setYAxisMin(minWeight * .9);
		multipleSeriesRenderer.setYAxisMax(maxWeight * 1.1);
		
		// Labels above MAX_WEIGHT (the millisecond x values) print as dates, and the y values
		// print as whole numbers.
		multipleSeriesRenderer.setLabelFormat(new SomeTimesDateFormat());
		
		GraphicalView graph = ChartFactory.getLineChartView(context, xyDataset, multipleSeriesRenderer);
		
		return graph;
	}
	
	/**
	 * Creates a line graph for the most recent 20 (or less) entries of the given weights data 
	 * @param context
	 * @param userProfile
	 * @param weights
	 * @return GraphicalView
	 */
	
	public static GraphicalView createEntrySeriesWeightGraph(final Context context,
			final UserProfile userProfile, final ArrayList<Weight> weights) {
		XYMultipleSeriesDataset xyDataset = new XYMultipleSeriesDataset();

		XYMultipleSeriesRenderer multipleSeriesRenderer = createXYMultipleSeriesRenderer();
		
		XYSeriesRenderer xySeriesRenderer = createXYSeriesRenderer();
		multipleSeriesRenderer.addSeriesRenderer(xySeriesRenderer);
		multipleSeriesRenderer.setPointSize(7f);
		
		XYSeries xySeries = new XYSeries("");
		xyDataset.addSeries(xySeries);
	
		float minWeight = Float.MAX_VALUE;
		float maxWeight = 0f;
		
		int i = 1;
		// Only the last 20 entries are plotted, at x = 1, 2, ... in list order; the cast holds
		// because the list passed in holds Weight objects.
		for(Weight currentWeight : (List<Weight>) getSubEntries(weights, 20)) {
			double weight = currentWeight.getLocalizedWeight(userProfile);
			
			xySeries.add(i++, weight);
			
			if(weight < minWeight)
				minWeight = (float)weight;
			if(weight > maxWeight)
				maxWeight = (float)weight;
		}
		
		multipleSeriesRenderer.setShowGridX(true);
		
		xySeriesRenderer.setLineWidth(6);
		
		// Fixed x range leaves room past the 20th point whatever the count; with fewer entries the
		// right part of the chart stays empty.
		multipleSeriesRenderer.setXAxisMax(22.85);
		multipleSeriesRenderer.setXAxisMin(0);
		
		multipleSeriesRenderer.setYAxisMin(minWeight * .9);
		multipleSeriesRenderer.setYAxisMax(maxWeight * 1.1);
		
		GraphicalView graph = ChartFactory.getLineChartView(context, xyDataset, multipleSeriesRenderer);
		graph.repaint();
		return graph;
	}
	
	/**
	 * Bar chart of mood per entry date, with bars rising above or dropping below zero according to
	 * happiness.
	 */
	public static GraphicalView createMoodGraph(final Context context, final ArrayList<Mood> moods) {
		XYMultipleSeriesDataset barDateset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer barRenderer = createXYMultipleSeriesRenderer();
		// Plain renderer without the circle point style of createXYSeriesRenderer, since bars draw
		// no points.
		XYSeriesRenderer xySeriesRenderer = new XYSeriesRenderer();
		xySeriesRenderer.setColor(0x66FFFFFF);
		barRenderer.addSeriesRenderer(xySeriesRenderer);
		barRenderer.setShowGridY(true);
		barRenderer.setShowGridX(true);

		XYSeries barSeries = new XYSeries("");
		barDateset.addSeries(barSeries);
		
		float minTime = Float.MAX_VALUE;
		float maxTime = 0f;
		
		Calendar xCalendar = Calendar.getInstance();
		FuzzyDateFormatter graphFuzzyDate = new FuzzyDateFormatter(xCalendar, context);
		
		for (Mood currentMood :  moods) {
			// skip entries whose happiness lies above the scale
			if(currentMood.getHappiness() > 1) {
				continue;
			}
			long xLabel = currentMood.getDate().getTime();
			xCalendar.setTime(currentMood.getDate());
			graphFuzzyDate.timeAgo(xCalendar);
			// Happiness is shifted by 0.5 so bars grow up or down from zero: happiness 1 gives
			// +0.5 and 0 gives -0.5, which fits the fixed -0.6 to 0.6 y range below.
			barSeries.add(xLabel, currentMood.getHappiness() - .5);
			
			if(xLabel < minTime)
				minTime = xLabel;
			if(xLabel > maxTime)
				maxTime = xLabel;
		}
				
		barRenderer.setXAxisMax(maxTime * 1.000001);
		// The minimum is padded by .99998, far more than the maximum's 1.000001: near 1.5e12 ms
		// that is about 3e7 ms (over 8 hours) before the first bar against 1.5e6 ms after the
		// last.
		barRenderer.setXAxisMin(minTime * .99998);
		
		barRenderer.setYAxisMin(-.6);
		barRenderer.setYAxisMax(.6);
		barRenderer.setBarWidth(16f);
		barRenderer.setBarSpacing(16.0);
				
		// DateOrMoodFormat shows x labels as day and month and sends y labels through Mood's
		// happiness text.
		barRenderer.setLabelFormat(new DateOrMoodFormat(context));
		
		GraphicalView graph = ChartFactory.getBarChartView(context, barDateset, barRenderer, Type.DEFAULT);
		return graph;
	}
	
	/**
	 * Same mood bars for the last 20 entries, numbered 1..N instead of placed by date.
	 */
	public static GraphicalView createEntrySeriesMoodGraph(final Context context, final ArrayList<Mood> moods) {
		XYMultipleSeriesDataset barDateset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer barRenderer = createXYMultipleSeriesRenderer();
		XYSeriesRenderer xySeriesRenderer = new XYSeriesRenderer();
		xySeriesRenderer.setColor(0x66FFFFFF);
		barRenderer.addSeriesRenderer(xySeriesRenderer);
		barRenderer.setShowGridY(true);
		barRenderer.setShowGridX(true);
		

		XYSeries barSeries = new XYSeries("");
		barDateset.addSeries(barSeries);
		
		int i = 1;
		// The counter advances only for kept entries, so skipped moods leave no gap in the
		// numbering.
		for (Mood currentMood :  (List<Mood>) getSubEntries(moods, 20)) {
			// skip entries whose happiness lies above the scale
			if(currentMood.getHappiness() > 1) {
				continue;
			}
			barSeries.add(i++, currentMood.getHappiness() - .5);
		}
		
		barRenderer.setXAxisMax(22.85);
		barRenderer.setXAxisMin(0);
		barRenderer.setYAxisMin(-.6);
		barRenderer.setYAxisMax(.6);
		barRenderer.setBarWidth(16f);
		barRenderer.setBarSpacing(16.0);
				
		GraphicalView graph = ChartFactory.getBarChartView(context, barDateset, barRenderer, Type.DEFAULT);
		graph.repaint();
		return graph;
	}
	
	/**
	 * Bar chart of step counts, each placed at its entry date.
	 */
	public static GraphicalView createActivityGraph(final Context context, final ArrayList<Activity> activities) {
		XYMultipleSeriesDataset barDateset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer barRenderer = createXYMultipleSeriesRenderer();
		XYSeriesRenderer xySeriesRenderer = new XYSeriesRenderer();
		xySeriesRenderer.setColor(0x66FFFFFF);
		barRenderer.addSeriesRenderer(xySeriesRenderer);

		XYSeries barSeries = new XYSeries("");
		barDateset.addSeries(barSeries);
		
		float minTime = Float.MAX_VALUE;
		float maxTime = 0f;
		
		// Starts at 0, so the y maximum is never below 10 and otherwise follows the largest step
		// count.
		int maxSteps = 0;
		
		Calendar xCalendar = Calendar.getInstance();
		FuzzyDateFormatter graphFuzzyDate = new FuzzyDateFormatter(xCalendar, context);

		for (Activity currentActivity :  activities) {
			int currSteps = currentActivity.getSteps();
			
			if(currSteps > maxSteps)
				maxSteps = currSteps;
			
			long xLabel = currentActivity.getDate().getTime();
			xCalendar.setTime(currentActivity.getDate());
			graphFuzzyDate.timeAgo(xCalendar);
			barSeries.add(xLabel, currSteps);
			
			if(xLabel < minTime)
				minTime = xLabel;
			if(xLabel > maxTime)
				maxTime = xLabel;
		}
		
		barRenderer.setShowGridY(true);
		barRenderer.setShowGridX(true);
		
		barRenderer.setXAxisMax(maxTime * 1.000001);
		barRenderer.setXAxisMin(minTime * .999999);
		
		barRenderer.setYAxisMin(0);
		// Adds 10 steps of headroom above the tallest bar; with no entries the axis spans 0 to 10.
		barRenderer.setYAxisMax(maxSteps + 10);
		barRenderer.setBarWidth(16f);
		barRenderer.setBarSpacing(16.0);
		
		barRenderer.setLabelFormat(new SomeTimesDateFormat());
		
		GraphicalView graph = ChartFactory.getBarChartView(context, barDateset, barRenderer, Type.DEFAULT);
		graph.repaint();
		return graph;
	}
	
	
	/**
	 * Steps of the last 20 entries at x = 1..N, with y running from 0 to the largest count plus
	 * 10.
	 */
	public static GraphicalView createEntrySeriesActivityGraph(final Context context, final ArrayList<Activity> activities) {
		XYMultipleSeriesDataset barDateset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer barRenderer = createXYMultipleSeriesRenderer();
		XYSeriesRenderer xySeriesRenderer = new XYSeriesRenderer();
		xySeriesRenderer.setColor(0x66FFFFFF);
		barRenderer.addSeriesRenderer(xySeriesRenderer);

		XYSeries barSeries = new XYSeries("");
		barDateset.addSeries(barSeries);
		
		int maxSteps = 0;
		
		int i = 1;
		for (Activity currentActivity :  (List<Activity>) getSubEntries(activities, 20)) {	
			int currSteps = currentActivity.getSteps();
			
			if(currSteps > maxSteps)
				maxSteps = currSteps;
			
			barSeries.add(i++, currSteps);
		}
		
		barRenderer.setXAxisMax(22.85);
		barRenderer.setXAxisMin(0);
		
		barRenderer.setYAxisMin(0);
		barRenderer.setYAxisMax(maxSteps + 10);
		barRenderer.setBarWidth(16f);
		barRenderer.setBarSpacing(16.0);
				
		GraphicalView graph = ChartFactory.getBarChartView(context, barDateset, barRenderer, Type.DEFAULT);
		graph.repaint();
		return graph;
	}
	
	/**
	 * Bar chart of total sleep, each bar placed at its entry date.
	 */
	public static GraphicalView createSleepGraph(final Context context, final ArrayList<Sleep> sleeps) {
		XYMultipleSeriesDataset barDateset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer barRenderer = createXYMultipleSeriesRenderer();
		XYSeriesRenderer xySeriesRenderer = new XYSeriesRenderer();
		xySeriesRenderer.setColor(0x66FFFFFF);
		barRenderer.addSeriesRenderer(xySeriesRenderer);

		XYSeries barSeries = new XYSeries("");
		barDateset.addSeries(barSeries);
		
		float minTime = Float.MAX_VALUE;
		float maxTime = 0f;
		
		int maxSteps = 0;
		
		Calendar xCalendar = Calendar.getInstance();
		FuzzyDateFormatter graphFuzzyDate = new FuzzyDateFormatter(xCalendar, context);

		for (Sleep currentSleep : sleeps) {
			// Despite the step-based variable names, the bar heights and the y maximum here come
			// from getTotalSleep.
			int currSteps = currentSleep.getTotalSleep();
			
			if(currSteps > maxSteps)
				maxSteps = currSteps;
			
			long xLabel = currentSleep.getDate().getTime();
			xCalendar.setTime(currentSleep.getDate());
			graphFuzzyDate.timeAgo(xCalendar);
			barSeries.add(xLabel, currSteps);
			
			if(xLabel < minTime)
				minTime = xLabel;
			if(xLabel > maxTime)
				maxTime = xLabel;
		}
		
		barRenderer.setShowGridY(true);
		barRenderer.setShowGridX(true);
		
		barRenderer.setXAxisMax(maxTime * 1.000001);
		barRenderer.setXAxisMin(minTime * .999999);
		
		barRenderer.setYAxisMin(0);
		barRenderer.setYAxisMax(maxSteps + 10);
		barRenderer.setBarWidth(32f);
		barRenderer.setBarSpacing(32.0);
		
		// STACKED bar type with a single series; bars are twice as wide as in the other bar
		// charts.
		GraphicalView graph = ChartFactory.getBarChartView(context, barDateset, barRenderer, Type.STACKED);		
		
		return graph;
	}
	
	/**
	 * Per-night stage chart for the last 11 nights: each bar is built from rising cut points at
	 * one x, and all text is drawn as annotations.
	 */
	public static GraphicalView createEntrySeriesSleepGraph(final Context context, final ArrayList<Sleep> sleeps) {
		XYMultipleSeriesDataset barDateset = new XYMultipleSeriesDataset();
		XYMultipleSeriesRenderer barRenderer = createXYMultipleSeriesRenderer();
		XYSeriesRenderer xySeriesRenderer = new XYSeriesRenderer();
		xySeriesRenderer.setColor(0x66FFFFFF);
		xySeriesRenderer.setLineWidth(10);
		
		barRenderer.addSeriesRenderer(xySeriesRenderer);

		XYSeries barSeries = new XYSeries("");
		barDateset.addSeries(barSeries);
		
		// Annotations carry all of this chart's text (days, months, wake counts and stage names),
		// since labels and axes are switched off further down.
		xySeriesRenderer.setAnnotationsTextSize(25);
		xySeriesRenderer.setAnnotationsColor(Color.WHITE);
		
		int i = 1;

		boolean hasAOne = false;
		int maxTotal = 0;
		// Only the last 11 nights are shown, so the legend column at x = i + 2 still fits inside
		// the 0 to 16.85 x range.
		for (Sleep currentSleep : (List<Sleep>) getSubEntries(sleeps, 11)) {
			int deep = currentSleep.getDeepSleepInMinutes();
			int rem = currentSleep.getTotalRemInMinutes();
			int light = currentSleep.getLightSleepInMinutes();
			int awake = currentSleep.getAwakeInMinutes();
			int currTotalSleep = currentSleep.getTotalSleepInMinutes();
			
			if(currTotalSleep > maxTotal) {
				maxTotal = currTotalSleep;
			}
			
			if (currentSleep.getDay().contains("01")) {
				// first day of a month: label the month below this bar
				hasAOne = true;
				// Month text sits at y = -80, below the day number at -40; both lie in the
				// negative band kept by the y minimum of -100.
				barSeries.addAnnotation("      "+currentSleep.getMonth(), i, -80);

			}
			// True only on the last plotted night, since i starts at 1 and rises once per night;
			// the legend is placed two units to the right of that bar.
			if(i == getSubEntries(sleeps, 11).size()) {
				//draw legends
				
				int deepLabelPosition = currentSleep.getDeepSleepInMinutes()/3;
				// Each label sits a third of the way into its band: deep 90, rem 60, light 200,
				// awake 30 and total 380 give positions 30, 110, 216, 360 and 390.
				int remLabelPosition = (currTotalSleep - light - awake - rem) + rem/3;
				int lightLabelPosition = (currTotalSleep - awake - light) + light/3;
				int awakeLabelPosition = (currTotalSleep - awake) + awake/3;
				int timesWokenPosition = (currTotalSleep) + 10;
				
				barSeries.addAnnotation(context.getString(R.string.sleep_deep), i+2, deepLabelPosition);
				// A label is added only when it lies more than 25 above the previous computed
				// position, even one that was not drawn, so labels of thin bands do not overlap;
				// in the example all five pass.
				if(remLabelPosition > deepLabelPosition+25) {
					barSeries.addAnnotation(context.getString(R.string.sleep_rem), i+2, (remLabelPosition));
				}
				
				if(lightLabelPosition > remLabelPosition+25) {
					barSeries.addAnnotation(context.getString(R.string.sleep_light), i+2, (lightLabelPosition));
				}
				
				if(awakeLabelPosition > lightLabelPosition + 25) {
					barSeries.addAnnotation(context.getString(R.string.sleep_awake), i+2, (awakeLabelPosition));
				}
				
				if(timesWokenPosition > awakeLabelPosition + 25) {
					barSeries.addAnnotation(context.getString(R.string.sleep_awoken), i+2, (timesWokenPosition));
				}
				
				// When no first-of-month night is among those plotted, the month of the last night
				// is placed under the first bar instead.
				if (hasAOne != true) {
					barSeries.addAnnotation("       "+currentSleep.getMonth(), 1, -80);

				}
					
				
			}
			
			// The wake count is printed 10 units above the bar top.
			barSeries.addAnnotation(String.valueOf(currentSleep.getTimesWoken()),
					i, currTotalSleep + 10);
			barSeries.addAnnotation(String.valueOf(currentSleep.getDay()), i, -40);
			
			// Adds the point (i, deep) 21 times; the three adds after the loop give the higher cut
			// points of the same night.
			for(int j = 0; j <= 20; j++) {
				barSeries.add(i, deep);

			}
			
			// Cut points at the same x rise in order: total - light - awake is the top of the rem
			// band and total - awake is the top of light, so the example night gets 90, 150, 350
			// and 380.
			barSeries.add(i, currTotalSleep - light - awake);
			barSeries.add(i, currTotalSleep - awake);
			barSeries.add(i++, currTotalSleep);
			
			
		}
		// Zero margins and no axes, ticks or labels let the bars and annotations fill the whole
		// view.
		barRenderer.setMargins(new int[]{0, 0, 0, 0});
		barRenderer.setShowTickMarks(false);
		barRenderer.setShowAxes(false);
		barRenderer.setShowLabels(false);
		
		barRenderer.setYAxisAlign(Paint.Align.RIGHT, 0);
		
		
		barRenderer.setXAxisMax(16.85);
		barRenderer.setXAxisMin(0);
		
		barRenderer.setYAxisMin(-100);
		// Leaves 100 units of headroom for the wake count drawn at total + 10.
		barRenderer.setYAxisMax(maxTotal + 100);

		// Negative spacing is applied only with two or more nights; a single night keeps the
		// default spacing.
		if(getSubEntries(sleeps, 11).size() > 1)
			barRenderer.setBarSpacing(-.95);
				
		GraphicalView graph = ChartFactory.getBarChartView(context, barDateset, barRenderer, Type.STACKED);
		graph.repaint();
		return graph;
	}
	
	/**
	 * Scatter chart of glucose values at their dates; the axis bounds come from the caller's min
	 * and max arguments rather than from the list, so they must cover the entries for every point
	 * to show.
	 */
	public static View createGlucoseGraph(final Context context, final UserProfile userProfile, final ArrayList<Glucose> glucoses,
			final float minTime, final float maxTime, final float minGlucose, final float maxGlucose) {
		XYMultipleSeriesDataset xyDataset = new XYMultipleSeriesDataset();

		XYMultipleSeriesRenderer multipleSeriesRenderer = createXYMultipleSeriesRenderer();
		
		XYSeriesRenderer xySeriesRenderer = createXYSeriesRenderer();
		multipleSeriesRenderer.addSeriesRenderer(xySeriesRenderer);
		
		multipleSeriesRenderer.setPointSize(7f);
		
		XYSeries xySeries = new XYSeries("");
		
		xyDataset.addSeries(xySeries);
		
		Calendar xCalendar = Calendar.getInstance();
		
		FuzzyDateFormatter graphFuzzyDate = new FuzzyDateFormatter(xCalendar, context);
		
		for(Glucose currentGlucose : glucoses) {
			long xLabel = currentGlucose.getDate().getTime();
			double glucose = currentGlucose.getGlucose();
			
			xCalendar.setTime(currentGlucose.getDate());
			graphFuzzyDate.timeAgo(xCalendar);
			
			xySeries.add(xLabel, glucose);
		}
		
		multipleSeriesRenderer.setShowGridY(true);
		
		// The maximum is padded by 1.0001 and the minimum by .999998, both wider than in the other
		// time graphs.
		multipleSeriesRenderer.setXAxisMax(maxTime * 1.0001);
		multipleSeriesRenderer.setXAxisMin(minTime * .999998);
		
		multipleSeriesRenderer.setYAxisMin(minGlucose * .9);
		multipleSeriesRenderer.setYAxisMax(maxGlucose * 1.1);
		
		multipleSeriesRenderer.setLabelFormat(new SomeTimesDateFormat());
		
		GraphicalView graph = ChartFactory.getScatterChartView(context, xyDataset, multipleSeriesRenderer);
		
		return graph;
	}
	
	/**
	 * Last 20 glucose readings at x = 1..N, split between a normal series and a highlighted one.
	 */
	public static View createEntrySeriesGlucoseGraph(final Context context, final UserProfile userProfile, final ArrayList<Glucose> glucoses) {
		XYMultipleSeriesDataset xyDataset = new XYMultipleSeriesDataset();

		XYMultipleSeriesRenderer multipleSeriesRenderer = createXYMultipleSeriesRenderer();
		
		XYSeriesRenderer xySeriesRenderer = createXYSeriesRenderer();
		XYSeriesRenderer xySeriesRendererOutOfBounds = new XYSeriesRenderer();
		multipleSeriesRenderer.addSeriesRenderer(xySeriesRenderer);
		
		multipleSeriesRenderer.setPointSize(7f);
		
		XYSeries xySeries = new XYSeries("");
		XYSeries xySeriesOutOfBounds = new XYSeries("");
		
		xyDataset.addSeries(xySeries);
		xyDataset.addSeries(xySeriesOutOfBounds);
		
		xySeriesRendererOutOfBounds.setFillPoints(true);
		xySeriesRendererOutOfBounds.setColor(Color.WHITE);
		xySeriesRendererOutOfBounds.setPointStyle(PointStyle.CIRCLE);
		
		// Series and renderers pair by the order they are added: the first series gets the tinted
		// renderer and the second the white one.
		multipleSeriesRenderer.addSeriesRenderer(xySeriesRendererOutOfBounds);
		
		
		float minGlucose = Float.MAX_VALUE;
		float maxGlucose = 0f;
		
		int i = 1;
		for(Glucose currentGlucose : (List<Glucose>) getSubEntries(glucoses, 20)) {
			double glucose = currentGlucose.getGlucose();
			
			// Readings above 150 or below 50 go to the second series, drawn as opaque white
			// points; the counter is shared, so x positions stay in list order across both series.
			if(glucose > 150 || glucose < 50) {
				xySeriesOutOfBounds.add(i++, glucose);
			} else {
				xySeries.add(i++, glucose);
			}
			
			if(glucose < minGlucose)
				minGlucose = (float)glucose;
			if(glucose > maxGlucose)
				maxGlucose = (float)glucose;
		}
		
		multipleSeriesRenderer.setShowGridX(true);
		multipleSeriesRenderer.setYAxisMin(minGlucose * .9);
		multipleSeriesRenderer.setYAxisMax(maxGlucose * 1.1);
		
		multipleSeriesRenderer.setXAxisMax(22.85);
		multipleSeriesRenderer.setXAxisMin(0);
		
		GraphicalView graph = ChartFactory.getScatterChartView(context, xyDataset, multipleSeriesRenderer);
		graph.repaint();
		return graph;
	}
	
	/**
	 * Shows each blood pressure reading as its own two-point line, with systolic at the reading's
	 * time and diastolic 1 ms later, so each reading draws as a short near-vertical stroke.
	 */
	public static View createCardioGraph(final Context context, final ArrayList<Cardio> cardios) {
		XYMultipleSeriesDataset xyDataset = new XYMultipleSeriesDataset();

		XYMultipleSeriesRenderer multipleSeriesRenderer = createXYMultipleSeriesRenderer();
		
		multipleSeriesRenderer.setPointSize(7f);
		
		float minX = Float.MAX_VALUE;
		float maxX = 0f;
		
		for(Cardio currentCardio : cardios) {
			XYSeries xySeries = new XYSeries("");
			// A fresh renderer for every series keeps the series and renderer counts equal, since
			// they are paired by index.
			XYSeriesRenderer xySeriesRenderer = createXYSeriesRenderer();
			double sys = currentCardio.getSystolic();
			double dia = currentCardio.getDiastolic();
			double x = currentCardio.getDate().getTime();
			
			if( x < minX)
				minX = (float)x;
			if(x > maxX)
				maxX = (float)x;
			
			xySeries.add(x, sys);
			xySeries.add(x+1, dia);
			
			xyDataset.addSeries(xySeries);
			multipleSeriesRenderer.addSeriesRenderer(xySeriesRenderer);
		}
		
		multipleSeriesRenderer.setShowGridY(true);
		
		multipleSeriesRenderer.setXAxisMax(maxX * 1.000001);
		multipleSeriesRenderer.setXAxisMin(minX * .999999);
		
		multipleSeriesRenderer.setYAxisMin(60);
		multipleSeriesRenderer.setYAxisMax(180);
		
		multipleSeriesRenderer.setLabelFormat(new SomeTimesDateFormat());
		
		GraphicalView graph = ChartFactory.getLineChartView(context, xyDataset, multipleSeriesRenderer);
		graph.setBackgroundColor(Color.TRANSPARENT);
		graph.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
		return graph;
	}
	
	
	/**
	 * Last 20 blood pressure readings at x = 1..N, each drawn as its own systolic-diastolic line;
	 * readings over 120 systolic or 80 diastolic are also drawn as white points.
	 */
	public static View createEntrySeriesCardioGraph(final Context context, final ArrayList<Cardio> cardios) {
		XYMultipleSeriesDataset xyDataset = new XYMultipleSeriesDataset();

		XYMultipleSeriesRenderer multipleSeriesRenderer = createXYMultipleSeriesRenderer();
		
		multipleSeriesRenderer.setPointSize(7f);
		multipleSeriesRenderer.setApplyBackgroundColor(true);
		
		int y = 1;
		
		for(Cardio currentCardio : (List<Cardio>) getSubEntries(cardios, 20)) {
			/** sys dia and their out of bounds for sys dia **/
			XYSeries cardioSeries = new XYSeries("");
			XYSeries xySeriesOutOfBoundsSys = new XYSeries("");
			XYSeries xySeriesOutOfBounds = new XYSeries("");
			XYSeries xySeriesOutOfBoundsDia = new XYSeries("");
			
			XYSeriesRenderer cardioRender = createXYSeriesRenderer();
			XYSeriesRenderer xySeriesRendererOutOfBounds = createXYSeriesRenderer();
			XYSeriesRenderer xySeriesRendererOutOfBoundsDia = new XYSeriesRenderer();
			XYSeriesRenderer xySeriesRendererOutOfBoundsSys = new XYSeriesRenderer();
			
			xySeriesRendererOutOfBoundsSys.setFillPoints(true);
			xySeriesRendererOutOfBoundsSys.setLineWidth(2);
			xySeriesRendererOutOfBoundsSys.setColor(Color.WHITE);
			xySeriesRendererOutOfBoundsSys.setPointStyle(PointStyle.CIRCLE);
			
			xySeriesRendererOutOfBoundsDia.setFillPoints(true);
			xySeriesRendererOutOfBoundsDia.setLineWidth(2);
			xySeriesRendererOutOfBoundsDia.setColor(Color.WHITE);
			xySeriesRendererOutOfBoundsDia.setPointStyle(PointStyle.CIRCLE);
			
			
			double sys = currentCardio.getSystolic();
			double dia = currentCardio.getDiastolic();
			
			// Readings without a positive value for both fields are skipped before y advances, so
			// they leave no gap.
			if(!(sys > 0 && dia > 0)) {
				continue;
			}
			
			cardioSeries.add(y, sys);
			// Diastolic sits 0.0001 to the right of systolic, so the line joins the two values at
			// nearly the same x.
			cardioSeries.add(y+.0001, dia);
			if(sys > 120) {
				xySeriesOutOfBoundsSys.add(y, sys);
			}
			if(dia > 80) {
				xySeriesOutOfBoundsDia.add(y+.0001, dia);
			}
			y++;
			
			// Both highlight series are added when either value is high, and the one whose value
			// is normal stays empty; they are added before the reading's own series.
			if(sys > 120 || dia > 80) {
				xyDataset.addSeries(xySeriesOutOfBoundsSys);
				multipleSeriesRenderer.addSeriesRenderer(xySeriesRendererOutOfBoundsSys);
				xyDataset.addSeries(xySeriesOutOfBoundsDia);
				multipleSeriesRenderer.addSeriesRenderer(xySeriesRendererOutOfBoundsDia);
			}
			
			xyDataset.addSeries(cardioSeries);
			multipleSeriesRenderer.addSeriesRenderer(cardioRender);
			
		}
		
		multipleSeriesRenderer.setYAxisMin(60);
		multipleSeriesRenderer.setYAxisMax(180);
		multipleSeriesRenderer.setXAxisMax(22.85);
		multipleSeriesRenderer.setXAxisMin(0);
		
		GraphicalView graph = ChartFactory.getLineChartView(context, xyDataset, multipleSeriesRenderer);
		graph.setBackgroundColor(Color.TRANSPARENT);
		graph.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
		graph.repaint();
		return graph;
	}
	
	
	/**
	 * Returns the last maxEntries items, e.g. 25 entries with a limit of 20 yield items 5 to 24;
	 * the result is a subList view over the caller's list, not a copy, and shorter lists come back
	 * as they are.
	 */
	@SuppressWarnings("unchecked")
	private static List<? extends Tracker> getSubEntries(ArrayList<? extends Tracker> entries, int maxEntries) {
		int numEntries = entries.size();
		return (numEntries > maxEntries) ? 
				entries.subList(numEntries - maxEntries, numEntries) :
					entries;
	}
	
	/**
	 * Label format shared by the time graphs: timestamps above MAX_WEIGHT print as day, month and
	 * hour, and other values as whole numbers.
	 */
	static class SomeTimesDateFormat extends NumberFormat {

		@Override
		public StringBuffer format(double value, StringBuffer buffer,
				FieldPosition field) {
			if(value > MAX_WEIGHT) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis((long) value);
				String formatted = 
						DateConversion.convertCalendarToString(c, "dd-MMM ha");
				return buffer.append(formatted);
			} else {
				// Rounds to no decimals, e.g. 72.6 prints as 73.
				return buffer.append(String.format("%.0f", value));
			}
			
		}

		@Override
		public StringBuffer format(long value, StringBuffer buffer,
				FieldPosition field) {
			if(value > MAX_WEIGHT) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(value);
				String formatted =
						DateConversion.convertCalendarToString(c, "dd-MMM ha");
				return buffer.append(formatted);
			} else {
				return buffer.append(String.valueOf(value));
			}
		}

		@Override
		public Number parse(String string, ParsePosition position) {
			// Strings longer than five characters with no '.' are read back with the same date
			// pattern; anything else, such as 72.5, is parsed as a double.
			if(string.length() > MIN_STRING_TIME_LENGTH && !string.contains(".")) {
				Calendar c = 
					DateConversion.convertStringToCalendar(string, "dd-MMM ha");
				// The long millisecond value is boxed to a Long before the cast to Number.
				return (Number) c.getTimeInMillis();
			} else
				return Double.parseDouble(string);
		}
		
	}
	
	
	/**
	 * Label format for the mood graph: timestamps print as day and month, and other values as mood
	 * text from Mood.
	 */
	static class DateOrMoodFormat extends NumberFormat {
		/**
		 * Context kept for Mood's string lookups in format and parse.
		 */
		private final Context sContext;
		
		DateOrMoodFormat(Context context) {
			sContext = context;
		}
		
		@Override
		public StringBuffer format(double value, StringBuffer buffer,
				FieldPosition field) {
			if( value > MAX_WEIGHT ) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis((long) value);
				String formatted = 
						DateConversion.convertCalendarToString(c, "dd-MMM");
				return buffer.append(formatted);
			} else {
				// Values at or below MAX_WEIGHT, including the shifted bar heights, are passed to
				// Mood.getStringValueOfHappiness.
				return buffer.append(Mood.getStringValueOfHappiness(sContext, value));
			}
		}

		@Override
		public StringBuffer format(long value, StringBuffer buffer,
				FieldPosition field) {
			if( value > MAX_WEIGHT ) {
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(value);
				String formatted = 
						DateConversion.convertCalendarToString(c, "dd-MMM");
				return buffer.append(formatted);
			} else {
				return buffer.append(Mood.getStringValueOfHappiness(sContext, value));
			}
		}

		@Override
		public Number parse(String string, ParsePosition position) {
			if( string.length() > MIN_STRING_TIME_LENGTH && !string.contains(".")) {
				Calendar c = 
					DateConversion.convertStringToCalendar(string, "dd-MMM");
				return (Number) c.getTimeInMillis();
			} else {
				// Strings that are not dates are turned back into a happiness value by Mood.
				return Mood.getDoubleValueOfHappiness(sContext, string);
			}
		}
	}
}
