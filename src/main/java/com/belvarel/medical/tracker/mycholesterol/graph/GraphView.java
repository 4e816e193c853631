/*
 * Builds a cholesterol chart panel from the CHOLESTEROL_TRACKER table and switches it between a
 * single-month view and a whole-history view that averages readings per month. The constructor
 * inflates a layout, looks up its widgets, loads one mode, then binds the two title texts as mode
 * tabs. Each mode switch empties three container layouts and re-adds child views that are created
 * on first use and reused afterwards, most of them with fresh query results. The flags
 * isMonthSelected and isYearSelected record the active mode, while startDate and endDate decide
 * which month arrows show.
 */
package com.belvarel.medical.tracker.mycholesterol.graph;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.tracker.mycholesterol.bean.TrackerBean;
import com.belvarel.medical.tracker.mycholesterol.graph.month.DateBarMonthView;
import com.belvarel.medical.tracker.mycholesterol.graph.month.GraphMonthView;
import com.belvarel.medical.tracker.mycholesterol.graph.month.LeftBarMonthView;
import com.belvarel.medical.tracker.mycholesterol.graph.year.DateBarYearView;
import com.belvarel.medical.tracker.mycholesterol.graph.year.GraphYearScrollView;
import com.belvarel.medical.tracker.mycholesterol.graph.year.GraphYearView;
import com.belvarel.medical.utils.DateConversion;

import java.util.ArrayList;
import java.util.Calendar;

class GraphView extends View {

	// Fields
	private View view;
	private Context context;
	private Calendar currentDate;
	/**
	 * True while the month view is active; openMonthView does nothing while it is set.
	 */
	boolean isMonthSelected;
	private boolean isYearSelected;
	private FrameLayout graphLayout;
	private LinearLayout graphLeftReadingLayout;
	private LinearLayout dateScrollerLayout;
	private TextView monthText, yearText;
	private ImageView monthSelectorLeftArrow, monthSelectorRightArrow;
	private ArrayList<Integer> cholesterolMinMaxForGraphMonthViewList;
	private ArrayList<TrackerBean> trackerBeanForGraphMonthViewList;
	private ArrayList<Integer> cholesterolMinMaxForGraphYearViewList;
	private ArrayList<TrackerBean> trackerBeanForGraphYearViewList;
	private LeftBarMonthView leftBarMonthView;
	private GraphMonthView graphMonthView;
	private GraphYearView graphYearView;
	private GraphYearScrollView graphYearScrollView;
	/**
	 * Date of the earliest stored reading, or today when the table is empty; with endDate it
	 * decides which month arrows are visible.
	 */
	private Calendar startDate;
	private Calendar endDate;
	private DateBarMonthView dateBarReadingView;
	private DateBarYearView dateBarYearView;
	/**
	 * Chooses which mode setupDefaults loads first.
	 */
	private boolean isYearViewDisplayedFirst;

	// Constructor
	GraphView(Context context, boolean isYearViewDisplayedFirst) {
		super(context);
		this.context = context;
		this.isYearViewDisplayedFirst = isYearViewDisplayedFirst;
		// init must run first because setupDefaults writes to the widgets it looks up.
		init();
		setupDefaults();
		setupEvents();
	}

	/**
	 * Returns the inflated layout root, which holds every widget this class fills; callers place
	 * this rather than the GraphView itself.
	 */
	public View getView() {
		return view;
	}

	// Functions

	/**
	 * Functions contains initializing of root view (main view), and its widget
	 * instance
	 */
	private void init() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent, so the root's layout_ attributes are not applied until a caller
		// attaches it.
		view = inflater.inflate(R.layout.mycholesterol_graph_view, null);

		graphLayout = (FrameLayout) view.findViewById(R.id.graphPlotLayout);
		graphLeftReadingLayout = (LinearLayout) view.findViewById(R.id.graphLeftReadingLayout);
		dateScrollerLayout = (LinearLayout) view.findViewById(R.id.dateScrollerLayout);

		monthText = (TextView) view.findViewById(R.id.monthText);
		yearText = (TextView) view.findViewById(R.id.yearText);

		monthSelectorLeftArrow = (ImageView) view.findViewById(R.id.monthSelectorLeftArrow);
		monthSelectorRightArrow = (ImageView) view.findViewById(R.id.monthSelectorRightArrow);

	}

	/**
	 * Functions contains the initial setup for the objects, if required external
	 * member binding should be done here
	 */
	private void setupDefaults() {
		currentDate = Calendar.getInstance();
		monthText.setText(DateConversion.convertCalendarToString(currentDate, "MMM yyyy").toUpperCase());

		// Reads every row in date order so that the first row gives the earliest reading date; in
		// year mode loadGraphYearViewList replaces this list with monthly averages when any rows
		// exist.
		trackerBeanForGraphYearViewList = CholesterolUtils.getTrackerBeanResultList(
				"SELECT * FROM CHOLESTEROL_TRACKER ORDER BY DATE", context);

		if(trackerBeanForGraphYearViewList.size() > 0) {
			startDate = trackerBeanForGraphYearViewList.get(0).getDate();
		}
		else {
			// Here startDate and endDate refer to the same Calendar object as currentDate.
			startDate = currentDate;
		}

		endDate = currentDate;

		monthText.setTextColor(Color.WHITE);
		yearText.setTextColor(Color.parseColor("#7DD1E6"));

		// The flags are set even on the year-first path, where openYearView then flips them; its
		// guard passes because isYearSelected is false at this point.
		isMonthSelected = true;
		isYearSelected = false;

		if(!isYearViewDisplayedFirst) {
			loadGraphMonthViewList(currentDate);
		}
		else {
			openYearView();
		}
	}

	/**
	 * Functions contains the initial event handler binding, if required external
	 * event handler binding should be done here
	 */
	private void setupEvents() {
		monthText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openMonthView();
			}
		});

		yearText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openYearView();
			}
		});
	}

	/**
	 * Function used for switch to month view
	 */
	private void openMonthView() {
		// Reopening month mode loads currentDate, which holds the last month loaded, not
		// necessarily today.
		if(!isMonthSelected) {
			// The year views are removed first so they don't stay stacked under the month views;
			// loadGraphMonthViewList re-adds its cached views once their containers are empty.
			removeAllViews();
			loadGraphMonthViewList(currentDate);

			monthText.setText(DateConversion.convertCalendarToString(currentDate, "MMM yyyy").toUpperCase());
			monthText.setTextColor(Color.WHITE);
			yearText.setTextColor(Color.parseColor("#7DD1E6"));

			monthText.setBackgroundResource(R.drawable.mycholesterol_graph_title_selector);
			yearText.setBackgroundDrawable(null);

			isMonthSelected = true;
			isYearSelected = false;
		}
	}

	/**
	 * Functions used for switch to year view
	 */
	private void openYearView() {
		if(!isYearSelected) {
			removeAllViews();
			loadGraphYearViewList();

			monthText.setText(R.string.month);
			monthText.setTextColor(Color.parseColor("#7DD1E6"));
			yearText.setTextColor(Color.WHITE);

			yearText.setBackgroundResource(R.drawable.mycholesterol_graph_title_selector);
			monthText.setBackgroundDrawable(null);

			isMonthSelected = false;
			isYearSelected = true;

			// Year mode has no month stepping, so both arrows are hidden; loadGraphMonthViewList
			// sets them again when month mode returns.
			monthSelectorLeftArrow.setVisibility(View.GONE);
			monthSelectorRightArrow.setVisibility(View.GONE);
		}
	}

	/**
	 * Functions used for loading graphViewList from database
	 */
	public void loadGraphMonthViewList(Calendar date) {
		// Month key example: a date in March 2024 gives "2024-03", which is matched against
		// STRFTIME('%Y-%m',DATE) in both queries.
		currentDate = date;
		String month = DateConversion.convertCalendarToString(date, "yyyy-MM");

		// One row holding the minimum and maximum of TOTAL, LDL, HDL and TRI for the month, which
		// scales the month graph and the left reading bar.
		cholesterolMinMaxForGraphMonthViewList = CholesterolUtils.getCholesterolMinMax(
				"SELECT MIN(TOTAL),MIN(LDL),MIN(HDL),MIN(TRI),MAX(TOTAL),MAX(LDL),MAX(HDL),MAX(TRI)"
				+ " FROM CHOLESTEROL_TRACKER"
				+ " WHERE STRFTIME('%Y-%m',DATE) IN('" + month + "')", context);

		// The inner query groups by calendar day and returns one ID per day, so at most one
		// reading per day reaches the graph; SQLite decides which row of a day supplies that ID.
		trackerBeanForGraphMonthViewList = CholesterolUtils.getTrackerBeanResultList(
				"SELECT * FROM CHOLESTEROL_TRACKER"
						+ " WHERE ID IN(SELECT ID"
						+ " FROM CHOLESTEROL_TRACKER"
						+ " WHERE STRFTIME('%Y-%m',DATE) IN('" + month + "')"
						+ " GROUP BY STRFTIME('%Y-%m-%d',DATE)"
						+ ")"
						+ "ORDER BY DATE", context);

		// Arrow choice, traced: start 0 and end 0 hides both; start -2 and end 3 shows both; start
		// -2 and end 0 shows only the left; start 0 and end 3 shows only the right. Any other
		// combination leaves the arrows as they were.
		long startMonthDiff = DateConversion.getMonthDifference(startDate, currentDate);
		long endMonthDiff = DateConversion.getMonthDifference(endDate, currentDate);

		Log.d("GraphView", "StartMonthDiff : " + startMonthDiff);
		Log.d("GraphView", "EndMonthDiff : " + endMonthDiff);

		/* If only one month of data is there */
		if(startMonthDiff == 0 && endMonthDiff == 0) {
			monthSelectorLeftArrow.setVisibility(View.GONE);
			monthSelectorRightArrow.setVisibility(View.GONE);
		}
		else if(startMonthDiff < 0 && endMonthDiff > 0) {
			monthSelectorLeftArrow.setVisibility(View.VISIBLE);
			monthSelectorRightArrow.setVisibility(View.VISIBLE);
		}
		else if(startMonthDiff <= 0 && endMonthDiff == 0) {
			monthSelectorLeftArrow.setVisibility(View.VISIBLE);
			monthSelectorRightArrow.setVisibility(View.GONE);
		}
		else if(startMonthDiff == 0 && endMonthDiff >= 0) {
			monthSelectorLeftArrow.setVisibility(View.GONE);
			monthSelectorRightArrow.setVisibility(View.VISIBLE);
		}

		monthText.setText(DateConversion.convertCalendarToString(date, "MMM yyyy").toUpperCase());

		// The first call creates the graph; later calls push the new lists and date into the same
		// instance and invalidate it to redraw.
		if(graphMonthView == null) {
			graphMonthView = new GraphMonthView(context, date, cholesterolMinMaxForGraphMonthViewList, trackerBeanForGraphMonthViewList);
			graphMonthView.setDate(date);
			graphLayout.addView(graphMonthView);
		}
		else {
			graphMonthView.setTrackerBeanList(trackerBeanForGraphMonthViewList);
			graphMonthView.setCholesterolMinMaxList(cholesterolMinMaxForGraphMonthViewList);
			graphMonthView.setDate(date);
			graphMonthView.invalidate();
			// Re-added only after removeAllViews emptied the container, since adding a view that
			// already has a parent throws IllegalStateException.
			if(graphLayout.getChildCount() == 0) {
				graphLayout.addView(graphMonthView);
			}
		}

		// The same left bar instance serves both modes; loadGraphYearViewList later gives it the
		// all-time range.
		if(leftBarMonthView == null) {
			leftBarMonthView = new LeftBarMonthView(context, cholesterolMinMaxForGraphMonthViewList);
			graphLeftReadingLayout.addView(leftBarMonthView);
		}
		else {
			leftBarMonthView.setcholesterolMinMaxList(cholesterolMinMaxForGraphMonthViewList);
			leftBarMonthView.invalidate();
			if(graphLeftReadingLayout.getChildCount() == 0) {
				graphLeftReadingLayout.addView(leftBarMonthView);
			}
		}

		if(dateBarReadingView == null) {
			dateBarReadingView = new DateBarMonthView(context, date);
			dateScrollerLayout.addView(dateBarReadingView);
		}
		else {
			dateBarReadingView.setDate(date);
			dateBarReadingView.invalidate();
			if(dateScrollerLayout.getChildCount() == 0) {
				dateScrollerLayout.addView(dateBarReadingView);
			}
		}

	}

	/**
	 * Functions used for loading graphViewList from database
	 */
	private void loadGraphYearViewList() {
		// No date filter, so the range covers every stored reading.
		cholesterolMinMaxForGraphYearViewList = CholesterolUtils.getCholesterolMinMax(
				"SELECT MIN(TOTAL),MIN(LDL),MIN(HDL),MIN(TRI),MAX(TOTAL),MAX(LDL),MAX(HDL),MAX(TRI)"
				+ " FROM CHOLESTEROL_TRACKER", context);

		// Returns one row per calendar month with the averages of each column.
		Cursor avgYearResultSet = Constants.getDbsqLite(context).select(
				"SELECT STRFTIME('%Y-%m',DATE),AVG(TOTAL),AVG(LDL),AVG(HDL)"
				+ ",AVG(TRI) FROM CHOLESTEROL_TRACKER GROUP BY STRFTIME('%Y-%m',"
				+ "DATE) ORDER BY DATE");

		// With no rows, the list loaded in setupDefaults is kept.
		if(avgYearResultSet.getCount() > 0) {
			trackerBeanForGraphYearViewList = new ArrayList<TrackerBean>();
			while(avgYearResultSet.moveToNext()) {
				// The query sets no aliases, so each column is looked up by its literal expression
				// text.
				Calendar date = DateConversion.convertStringToCalendar(avgYearResultSet.getString(avgYearResultSet.getColumnIndex("STRFTIME('%Y-%m',DATE)")), "yyyy-MM");
				// getInt truncates each average, so 187.6 becomes 187.
				int total = avgYearResultSet.getInt(avgYearResultSet.getColumnIndex("AVG(TOTAL)"));
				int ldl = avgYearResultSet.getInt(avgYearResultSet.getColumnIndex("AVG(LDL)"));
				int hdl = avgYearResultSet.getInt(avgYearResultSet.getColumnIndex("AVG(HDL)"));
				int tri = avgYearResultSet.getInt(avgYearResultSet.getColumnIndex("AVG(TRI)"));

				TrackerBean trackerBean = new TrackerBean();
				trackerBean.setDate(date);
				trackerBean.setTotalValue(total);
				trackerBean.setLdlValue(ldl);
				trackerBean.setHdlValue(hdl);
				trackerBean.setTriValue(tri);
				trackerBeanForGraphYearViewList.add(trackerBean);
			}
		}

		avgYearResultSet.close();

		if(dateBarYearView == null) {
			// The same converted 260 value is passed to GraphYearScrollView below.
			dateBarYearView = new DateBarYearView(context, trackerBeanForGraphYearViewList, Constants.convertPXToDIP(260, context));
			dateScrollerLayout.addView(dateBarYearView);
		}
		else {
			// A reused date bar gets no new list and keeps the one it was built with.
			dateBarYearView.invalidate();
			if(dateScrollerLayout.getChildCount() == 0) {
				dateScrollerLayout.addView(dateBarYearView);
			}
		}

		if(graphYearView == null) {
			graphYearView = new GraphYearView(context, cholesterolMinMaxForGraphYearViewList, trackerBeanForGraphYearViewList);
			graphLayout.addView(graphYearView);
		}
		else {
			graphYearView.setTrackerBeanList(trackerBeanForGraphYearViewList);
			graphYearView.setCholesterolMinMaxList(cholesterolMinMaxForGraphYearViewList);
			graphYearView.invalidate();
			// Added without a child check because openYearView, the only caller, empties
			// graphLayout first.
			graphLayout.addView(graphYearView);
		}

		if(leftBarMonthView == null) {
			leftBarMonthView = new LeftBarMonthView(context, cholesterolMinMaxForGraphYearViewList);
			graphLeftReadingLayout.addView(leftBarMonthView);
		}
		else {
			leftBarMonthView.setcholesterolMinMaxList(cholesterolMinMaxForGraphYearViewList);
			leftBarMonthView.invalidate();
			if(graphLeftReadingLayout.getChildCount() == 0) {
				graphLeftReadingLayout.addView(leftBarMonthView);
			}
		}

		// Added after graphYearView, so in the FrameLayout it sits on top; it receives the date
		// bar and year graph only when first built, and both fields keep those same instances
		// afterwards.
		if(graphYearScrollView == null) {
			graphYearScrollView = new GraphYearScrollView(context, trackerBeanForGraphYearViewList, Constants.convertPXToDIP(260, context));
			graphYearScrollView.setDateBarYearView(dateBarYearView);
			graphYearScrollView.setGraphYearView(graphYearView);
			graphLayout.addView(graphYearScrollView);
		}
		else {
			graphLayout.addView(graphYearScrollView);
		}

	}

	/**
	 * Only the containers are emptied; the child views stay in their fields so the load methods
	 * can re-add them.
	 */
	private void removeAllViews() {
		graphLeftReadingLayout.removeAllViews();
		graphLayout.removeAllViews();
		dateScrollerLayout.removeAllViews();
	}

}
