package com.belvarel.medical.tracker.myBaby.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.tracker.myBaby.sharedpreferences.MyBaby_SharedPersistence;
import com.belvarel.medical.utils.DateConversion;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * This class is a custom view for displaying a date selector.
 * 
 * It displays a strip of dates (take note the text here strictly refers to days)
 * which enables a user to scroll them left to right. When scrolling stops, a selector
 * will be displayed in the middle and the resulted date will be the displayed text
 * in the selector.
 */
public class DateSelectorView extends FrameLayout implements View.OnTouchListener {

	private Context mContext;
	
	/*
	 * Scroller
	 */
	private DateScrollerView dateScrollerView;
	
	/*
	 * Selection overlay
	 */
	private ImageView dateSelection;
	
	
	/*
	 * Custom Variables
	 */
	private Handler mHandler;
	private ArrayList<String> activeDates;
	private MyBaby_SharedPersistence mPreferences;
	private Calendar dateSelectorBeginDate;
	private Calendar startDate;
	private Calendar now;
	private Calendar date;
	
	private int START_OFFSET,
				DATE_VIEW_WIDTH,
				DATE_VIEW_WIDTH_HALF,
				LEFT_TOUCH_LIMIT,
				RIGHT_TOUCH_LIMIT;
	
	private double currentScrollX = 0,
					previousScrollX = 0;
	
	private boolean isStopped = false,
					isTouchDown = false,
					isScrolling = false,
					isScrollAdjusted = false;

	private int NUMBER_OF_END_DATES = 4;
	
	private Runnable scrollToToday = new Runnable() {
		
		@Override
		public void run() {
			dateScrollerView.scrollToToday();
		}
	};

	private Runnable scrollToDate = new Runnable() {
		
		@Override
		public void run() {
			dateScrollerView.scrollToDate(date);
		}
	};
	
	/**
	 * Started once per scroll burst from onDateSelectorViewScrollChanged. It reposts itself until
	 * the strip rests, then snaps it and reports the date.
	 */
	private Runnable onEverySecond = new Runnable()
	{
		@Override
		public void run()
		{
			// Scrolling counts as stopped only when the offset did not change since the last poll
			// and no finger is down, so a finger held still does not trigger a snap.
			if(currentScrollX - previousScrollX == 0 && !isTouchDown)
			{
				isStopped = true;
			}
			
			previousScrollX = currentScrollX;
			
			if(!isStopped)
			{
				dateSelection.setVisibility(View.INVISIBLE);
				// Polls every 50 ms while scrolling. The overlay stays hidden so it never shows
				// over a tile that is still moving.
				mHandler.postDelayed(onEverySecond, 50);
			}
			else
			{
				// Snapping starts a new smooth scroll, whose onScrollChanged calls restart this
				// poll. The date is reported only on the pass where the offset already sat on a
				// tile boundary.
				adjustDateScroller();
				
				isStopped = false;
				isScrolling = false;
				
				if(isScrollAdjusted)
				{
					getSelectedDate();
					dateSelection.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	/**
	 * This is a listener that will get called for certain
	 * DateSelectorView events such as when a date is selected.
	 *
	 */
	public interface DateSelectorViewListener
	{
		public void getSelectedDate(String date);
	}
	
	/*
	 * Custom Listeners
	 */
	private DateSelectorViewListener dateSelectorViewListener;

	public DateSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		preInit();
	}

	public DateSelectorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		preInit();
	}

	private void preInit()
	{
		START_OFFSET = Constants.convertPXToDIP(6, mContext);
		DATE_VIEW_WIDTH = Constants.convertPXToDIP(66, mContext);
		
		// Forces an even tile width so the half width is exact. For example, 99 becomes 100 and
		// the half is 50, which keeps the text centres on whole pixels.
		if(DATE_VIEW_WIDTH%2!=0)
		{
			DATE_VIEW_WIDTH++;
		}
		DATE_VIEW_WIDTH_HALF = DATE_VIEW_WIDTH/2;
		
		// The strip has NUMBER_OF_END_DATES / 2 padding tiles at each end, so touches landing in
		// the left padding are ignored.
		LEFT_TOUCH_LIMIT = (NUMBER_OF_END_DATES/2) * DATE_VIEW_WIDTH;
		
		Log.d("DateSelector", "START_OFFSET : " + START_OFFSET);
		Log.d("DateSelector", "DATE_VIEW_WIDTH : " + DATE_VIEW_WIDTH);
		Log.d("DateSelector", "DATE_VIEW_WIDTH_HALF : " + DATE_VIEW_WIDTH_HALF);
	}

	/*
	 * User defined methods
	 */
	private void init()
	{
		/*
		 * Initialize some global variables
		 */
		mHandler = new Handler();
		activeDates = new ArrayList<String>();

		/*
		 * Initialize the base and relative layout
		 * as the parent container
		 */
        RelativeLayout baseLayout = new RelativeLayout(mContext);
        addView(baseLayout);
        
        /*
         * Initialize the background bar which
         * is placed below the selector
         */
        ImageView back_bar = new ImageView(mContext);
        RelativeLayout.LayoutParams rLayout = new RelativeLayout.LayoutParams(Constants.convertPXToDIP(320, mContext), Constants.convertPXToDIP(92, mContext));
        back_bar.setLayoutParams(rLayout);
        back_bar.setImageDrawable(getResources().getDrawable(R.drawable.back_bar));
        baseLayout.addView(back_bar);
        
        /*
         * Initialize the selector. It is placed
         * in the middle and is invisible while
         * scrolling
         */
        dateSelection = new ImageView(mContext);
        RelativeLayout.LayoutParams rLayout1 = new RelativeLayout.LayoutParams(Constants.convertPXToDIP(76, mContext), Constants.convertPXToDIP(92, mContext));
        rLayout1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rLayout1.setMargins(0, 0, 0, 0);
        dateSelection.setLayoutParams(rLayout1);
        dateSelection.setImageDrawable(getResources().getDrawable(R.drawable.selection));
        dateSelection.setVisibility(View.INVISIBLE);
        baseLayout.addView(dateSelection);
        
        /*
         * Prepare dateScrollerView that will house
         * the date scroller
         */
		dateScrollerView = new DateScrollerView(mContext);
		dateScrollerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		dateScrollerView.setOnTouchListener(this);
		dateScrollerView.setupDateScrollerView();
		
		baseLayout.addView(dateScrollerView);
		
		/*
		 * Initialize the fader that is drawn
		 * over the date scroller
		 */
		ImageView fade_picker = new ImageView(mContext);
        RelativeLayout.LayoutParams rLayout2 = new RelativeLayout.LayoutParams(Constants.convertPXToDIP(320, mContext), Constants.convertPXToDIP(92, mContext));
        rLayout2.setMargins(0, 0, 0, 0);
        fade_picker.setLayoutParams(rLayout2);
        fade_picker.setImageDrawable(getResources().getDrawable(R.drawable.fade_picker));
        baseLayout.addView(fade_picker);
        
        
        /*
         * Initialize left arrow at the left edge
         */
        ImageView arrow_left = new ImageView(mContext);
        RelativeLayout.LayoutParams rLayout3 = new RelativeLayout.LayoutParams(Constants.convertPXToDIP(5, mContext), Constants.convertPXToDIP(10, mContext));
        rLayout3.setMargins(0, Constants.convertPXToDIP(33, mContext), 0, 0);
        rLayout3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        arrow_left.setLayoutParams(rLayout3);
        arrow_left.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left));
        baseLayout.addView(arrow_left);
        
        /*
         * Initialize right arrow at the right edge
         */
        ImageView arrow_right = new ImageView(mContext);
        RelativeLayout.LayoutParams rLayout4 = new RelativeLayout.LayoutParams(Constants.convertPXToDIP(5, mContext), Constants.convertPXToDIP(10, mContext));
        rLayout4.setMargins(0, Constants.convertPXToDIP(33, mContext), 0, 0);
        rLayout4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        arrow_right.setLayoutParams(rLayout4);
        arrow_right.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right));
        baseLayout.addView(arrow_right);
        
	}
	
	/**
	 * Sets up the appropriate items in the DateSelectorView
	 * and starts it
	 * 
	 * @param _activeDatesStr	ArrayList of dates that are initially followed by the user
	 */
	public void setupDateSelector(ArrayList<String> _activeDatesStr)
	{
		init();
		setActiveDates(_activeDatesStr);
		// The delay lets layout give the scroll view its size, because smoothScrollTo before
		// layout has no width to scroll within.
		mHandler.postDelayed(scrollToToday, 500);
	}
	
	/**
	 * Sets the DateSelectorView to auto scroll
	 * to the current day after a short delay
	 */
	public void scrollToToday()
	{
		mHandler.postDelayed(scrollToToday, 500);
	}
	
	/**
	 * Sets the DateSelectorView to auto scroll
	 * to the given date after a short delay
	 */
	public void scrollToDate(Calendar date)
	{
		// Only one pending target is kept. A second call within 1000 ms replaces the date that the
		// earlier posted runnable will use.
		this.date = date;
		mHandler.postDelayed(scrollToDate, 1000);
	}
	
	/**
	 * Saves the dates which the user follows and is supposed 
	 * to be visible in the DateSelectorView as colored, which 
	 * is red
	 * 
	 * @param _activeDates	List of active dates to be shown in the DateSelectorView
	 */
	public void setActiveDates(ArrayList<String> _activeDates)
	{
		// This switches to the new list object and leaves the earlier one untouched. The new
		// list is kept by reference, so later changes by the caller show up on the next draw.
		activeDates = _activeDates;
		Log.d("DateSelector", "Active Dates : " + _activeDates);
	}

	/**
	 * Saves the start date of the user to know which
	 * days are highlighted and which are greyed out.
	 * 
	 * @param startDateStr	The user's start date
	 */
	public void setStartDate(String startDateStr) 
	{
		startDate = DateConversion.convertStringToCalendar(startDateStr, "yyyy-MM-dd");
	}
	
	
	
	/**
	 * A callback that will be called by the DateScrollerView
	 * in its onScrollChanged method which informs the DateSelectorView
	 * of when its been scrolling
	 * 
	 * @param scrollX	Current x scroll offset
	 */
	private void onDateSelectorViewScrollChanged(double scrollX) {
		
		currentScrollX = scrollX;

		if (!isScrolling)
		{
			mHandler.post(onEverySecond);
			isScrolling = true;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:
			{
				isTouchDown = true;
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			{
				isTouchDown = false;
				break;
			}
			case MotionEvent.ACTION_UP:
			{
				isTouchDown = false;
				
				// A tap with no scroll in progress moves the tapped date to the centre. Taps that
				// end a drag are left to the snap logic.
				if (!isScrolling) 
				{
					double touchX = event.getX();
					moveToDateAtTouchX(touchX);
				}
				break;
			}
		}
		// Returns false so the HorizontalScrollView still handles the drag and fling itself.
		return false;
	}
	
	/**
	 * Sets a callback that gets called when a certain event
	 * happen in the DateSelectorView
	 * 
	 * @param _dateSelectorViewListener	A callback that handles exchange of information between this class and this class' user 
	 */
	public void setDateSelectorViewListener(DateSelectorViewListener _dateSelectorViewListener)
	{
		dateSelectorViewListener = _dateSelectorViewListener;
	}
	
	/**
	 * Gets the current day the user selected which is the day whose date is currently 
	 * displayed in the text of the selector
	 */
	private void getSelectedDate() {
		// The number of whole tiles scrolled past the begin date is the day offset of the centred
		// tile. For example, a scroll of 306 with width 100 gives begin date + 3.
		int totalDatesScrolled = (int) (currentScrollX/DATE_VIEW_WIDTH);
		Calendar selectedDate = Calendar.getInstance();
		selectedDate.setTime(dateSelectorBeginDate.getTime());
		selectedDate.add(Calendar.DATE, totalDatesScrolled);
		
		String selectedDateStr = DateConversion.convertCalendarToString(selectedDate);
		if (dateSelectorViewListener != null)
		{
			// Without a listener the selected date is dropped.
			dateSelectorViewListener.getSelectedDate(selectedDateStr);
		}
	}
	
	/**
	 * Moves the DateSelectorView to the date located at touch (x) point
	 * 
	 * @param touchX	The x coordinate of the touch
	 */
	private void moveToDateAtTouchX(double touchX) {
		// Converts the touch into strip coordinates, measured from the START_OFFSET origin used by
		// the snap positions.
		int scrollViewTouchX = (int) (dateScrollerView.getScrollX() + touchX) - START_OFFSET;
		
		if (scrollViewTouchX > LEFT_TOUCH_LIMIT && scrollViewTouchX < RIGHT_TOUCH_LIMIT) {
			/*
			 * Calculate what date (in the field view) was touched and
			 * how many dates to scroll to move it to the center
			 */
			int numberOfDatesFromLeft = (int) (touchX / DATE_VIEW_WIDTH) + 1;
			int numberOfDatesFromCenter = numberOfDatesFromLeft - 3;
			int numberOfPixelsToScroll = numberOfDatesFromCenter * DATE_VIEW_WIDTH;
			
			dateScrollerView.smoothScrollBy(numberOfPixelsToScroll, 0);
		}
	}
	
	/**
	 * Snaps the DateSelectorView to the nearest 
	 * possible offset based on the current scroll offset
	 */
	private void adjustDateScroller() {
		// Rounds to the nearest tile position of the form START_OFFSET + n * width. For example,
		// with width 100, offset 6 and scroll 260: n = 2 gives 206, the remainder 54 is over 50,
		// so the strip snaps to 306.
		int totalDatesScrolled = (int) currentScrollX/DATE_VIEW_WIDTH;
		int adjustedScrollX = START_OFFSET + (DATE_VIEW_WIDTH * totalDatesScrolled);
		
		int remainingScroll = (int) Math.abs(currentScrollX - adjustedScrollX);
		
		if (remainingScroll > DATE_VIEW_WIDTH/2) {
			adjustedScrollX += DATE_VIEW_WIDTH;
		}
		
		// This is an exact match only. The isScrollAdjusted flag tells onEverySecond whether the
		// strip is already at rest on a tile or another smooth scroll is pending.
		if (currentScrollX == adjustedScrollX) {
			isScrollAdjusted = true;
		} else {
			isScrollAdjusted = false;
			dateScrollerView.smoothScrollTo(adjustedScrollX, 0);
		}
	}
	
	/*
	 * Custom horizontal scroller holding the date strip
	 */
	private class DateScrollerView extends HorizontalScrollView 
	{
		
		/*
		 * Local Variables
		 */
		private Context mContext;
		private DateView dateView;
		
		private DateScrollerView(Context mContext)
		{
			super(mContext);
			this.mContext = mContext;
			
			dateView = new DateView(mContext);
		}
		
		private void setupDateScrollerView()
		{
			mPreferences = new MyBaby_SharedPersistence(mContext);
			String startDateStr = mPreferences.getStartDate();
			startDate = DateConversion.convertStringToCalendar(startDateStr, "yyyy-MM-dd");
			
			String dateSelectorBeginDateStr = mPreferences.getApplicationStartDate();
			dateSelectorBeginDate = DateConversion.convertStringToCalendar(dateSelectorBeginDateStr, "yyyy-MM-dd");
			now = Calendar.getInstance();
			
			setHorizontalFadingEdgeEnabled(false);
			setHorizontalScrollBarEnabled(false);
			setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			setPadding(0, Constants.convertPXToDIP(10, mContext), 0, 0);
			
			// Setup total days available in the scroller (We use 4 since we'll have excess date by two days to the left and right respectively)
			long dayDifference = DateConversion.getDateDifference(dateSelectorBeginDate, now) + 1 + NUMBER_OF_END_DATES;
			int scrollViewWidth = (int) (DATE_VIEW_WIDTH * dayDifference);
			// Touches past the last real day, inside the right padding, are ignored by
			// moveToDateAtTouchX.
			RIGHT_TOUCH_LIMIT = (scrollViewWidth - (NUMBER_OF_END_DATES/2) * DATE_VIEW_WIDTH);
			
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(dateView, new LinearLayout.LayoutParams(scrollViewWidth, Constants.convertPXToDIP(63, mContext)));
			layout.setPadding(0, 0, 0, 0);
			this.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			this.setSmoothScrollingEnabled(true);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			// The isStopped flag doubles as DateView's selected state. While it is set, the
			// dividers are not drawn.
			dateView.setScrollOffset(l, isStopped);
			dateView.invalidate();
			onDateSelectorViewScrollChanged(l);
		}
		
		public void scrollToDate(Calendar toDate)
		{
			// Add 1 since our date difference starts going down at 0
			long dayDifference = DateConversion.getDateDifference(dateSelectorBeginDate, toDate) + 1;
			// Day 0 (the begin date) sits at START_OFFSET, and each later day is one tile width
			// further on.
			int scrollOffsetForDate = (int) (START_OFFSET + ((dayDifference-1) * DATE_VIEW_WIDTH));
			this.smoothScrollTo(scrollOffsetForDate, 0);
		}
		
		public void scrollToToday()
		{
			// Add 1 since our date difference starts going down at 0
			long dayDifference = DateConversion.getDateDifference(dateSelectorBeginDate, Calendar.getInstance()) + 1;

			// NOTE: We have to minus 1 to get the accurate scrollOffset that will put today in the middle
			// "dayDifference - 1" represents the days before today and multiplying it with a single date view 
			// width will give you the total width of the datescrollerview to the left of today's date.
			// Also add some positive offset
			int scrollOffsetForDate = (int) (START_OFFSET + ((dayDifference-1) * DATE_VIEW_WIDTH)) + 5;
			this.smoothScrollTo(scrollOffsetForDate, 0);
		}
		

		
		/*
		 * Custom View Class
		 */
		private class DateView extends View 
		{
			
			/*
			 * Local Variables
			 */
			private Paint 	dayPaint,
							datePaint,
							dividerBlackPoint,
							dividerGrayPoint,
							datePoint;
							
			private Calendar calendar;
			private int screenWidth;
			private int scrollOffset;
			
			private boolean isDateSelected = false;
			
			private final String[] DAY = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

			private DateView(Context context) 
			{
				super(context);
				init();
			}

			public void init() 
			{
				calendar = Calendar.getInstance();
				
				dayPaint = new Paint();
				dayPaint.setTextSize(Constants.convertPXToDIP(15, mContext));
				dayPaint.setTextAlign(Paint.Align.CENTER);
				dayPaint.setColor(Color.WHITE);
				dayPaint.setAntiAlias(true);
				dayPaint.setFakeBoldText(true);
				
				datePaint = new Paint();
				datePaint.setTextSize(Constants.convertPXToDIP(30, mContext));
				datePaint.setTextAlign(Paint.Align.CENTER);
				datePaint.setColor(Color.GRAY);
				datePaint.setAntiAlias(true);
				datePaint.setFakeBoldText(true);
				
				dividerBlackPoint = new Paint();
				dividerBlackPoint.setColor(Color.rgb(0, 0, 0));
				dividerBlackPoint.setStrokeWidth(1.0f);
				
				dividerGrayPoint = new Paint();
				dividerGrayPoint.setColor(Color.rgb(255, 255, 255));
				dividerGrayPoint.setStrokeWidth(0.2f);
				
				datePoint = new Paint();
				datePoint.setColor(Color.BLACK);
				datePoint.setStrokeWidth(3.0f);
				
				setScrollOffset(6, false);
				this.screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
			}

			private void setScrollOffset(int scrollOffset, boolean isDateSelected) {
				this.isDateSelected = isDateSelected;
				this.scrollOffset = scrollOffset;
			}
			
			private boolean isActiveDate(Calendar date)
			{
				String dateString = DateConversion.convertCalendarToString(date);
				// Matching is done on the string form, so the active dates must use the same
				// format that convertCalendarToString produces.
				return activeDates.contains(dateString) ? true : false;
			}

			@Override
			public void onDraw(Canvas canvas) 
			{
				// The first visible tile index comes from the scroll offset. Subtracting one is
				// needed because the loop advances the calendar on every boundary it crosses,
				// including the first one.
				int dateCounter = (scrollOffset/DATE_VIEW_WIDTH) - 1;
		        calendar.set(Calendar.YEAR, dateSelectorBeginDate.get(Calendar.YEAR));
		        calendar.set(Calendar.MONTH, dateSelectorBeginDate.get(Calendar.MONTH));
		        // Calendar is lenient by default, so a day value outside the month rolls into the
		        // adjacent month. The padding tiles are subtracted so the first real day lands
		        // after the two leading tiles.
		        calendar.set(Calendar.DATE, (dateSelectorBeginDate.get(Calendar.DATE) + dateCounter) - (NUMBER_OF_END_DATES/2));
		        
		        // When the view starts part way through a tile, no boundary is crossed for it, so
		        // the date is advanced here instead.
		        if(scrollOffset%DATE_VIEW_WIDTH > 0)
				{
		        	calendar.add(Calendar.DATE, 1);
				}
				
				int count=0;
				
				// Walks every pixel of one screen width starting at the scroll offset. Boundaries
				// and midpoints are found by position modulo the tile width.
				for(int i=scrollOffset;i<=(scrollOffset+screenWidth);i++)
				{
					int pixel=i-scrollOffset;
					// These are the two tile edges framing the centre tile under the selector
					// image. The dividers there are skipped so they do not cut through the
					// selector.
					int center_gray_divider_x1 = (2 * DATE_VIEW_WIDTH) - START_OFFSET;
				    int center_gray_divider_x2 = (3 * DATE_VIEW_WIDTH) - START_OFFSET;
					/*
					 * Creates the dividers in the days found in the date scroller
					 */
					if (i%DATE_VIEW_WIDTH==0)
					{
						count++;
						calendar.add(Calendar.DATE, 1);
						if(!isDateSelected)
						{
							// Skip the gray dividers around the center tile
							if(pixel != center_gray_divider_x1 && pixel != center_gray_divider_x2)
							{
								canvas.drawLine(i, 0, i, Constants.convertPXToDIP(61, mContext), dividerGrayPoint);
							}
						}
						
						// text color white if date lies between start date and now
						if (count == 5) 
						{
							datePaint.setColor(Color.GRAY);
							// Both comparisons are strict, so the start date itself and any time
							// at or after the moment `now` was taken stay gray.
							if (calendar.after(startDate) && calendar.before(now))
							{									
								datePaint.setColor(Color.WHITE);
							}
							
							dayPaint.setColor(Color.WHITE);
							if(isActiveDate(calendar))
							{
								dayPaint.setColor(Color.RED);
							}
							
							// Day header
							canvas.drawText(DAY[calendar.get(Calendar.DAY_OF_WEEK)-1], i+DATE_VIEW_WIDTH_HALF, 
											Constants.convertPXToDIP(20, mContext), dayPaint);
							
							// Date of day
							canvas.drawText(calendar.get(Calendar.DATE)+"", i+DATE_VIEW_WIDTH_HALF, 
											Constants.convertPXToDIP(52, mContext), datePaint);
						}
						
					}
					else if (i % DATE_VIEW_WIDTH == DATE_VIEW_WIDTH - 1) 
					{
						if(!isDateSelected)
						{
							// Skip the black dividers around the center tile
							if(pixel != center_gray_divider_x1 - 1 && pixel != center_gray_divider_x2 - 1)
							{
								canvas.drawLine(i, 0, i, Constants.convertPXToDIP(61, mContext), dividerBlackPoint);
							}
						}
						
						// Before any boundary, the partial leftmost tile is labelled from its
						// right edge, because its midpoint may lie off screen.
						if (count == 0) 
						{
							datePaint.setColor(Color.GRAY);
							if (calendar.after(startDate) && calendar.before(now))
							{									
								datePaint.setColor(Color.WHITE);
							}
							
							dayPaint.setColor(Color.WHITE);
							if(isActiveDate(calendar))
							{
								dayPaint.setColor(Color.RED);
							}
							
							// Day header
							canvas.drawText(DAY[calendar.get(Calendar.DAY_OF_WEEK)-1], i-(DATE_VIEW_WIDTH_HALF-1), 
											Constants.convertPXToDIP(20, mContext), dayPaint);
							
							// Date of day
							canvas.drawText(calendar.get(Calendar.DATE)+"", i-(DATE_VIEW_WIDTH_HALF-1), 
											Constants.convertPXToDIP(52, mContext), datePaint);
						}
						
					} 
					else if (i % DATE_VIEW_WIDTH_HALF== 0 && (count!=0 && count!=5)) 
					{
						datePaint.setColor(Color.GRAY);
						if (calendar.after(startDate) && calendar.before(now))
						{									
							datePaint.setColor(Color.WHITE);
						}
						
						dayPaint.setColor(Color.WHITE);
						if(isActiveDate(calendar))
						{
							dayPaint.setColor(Color.RED);
						}
						// The centre tile is always drawn in white, regardless of the date range
						// or active state.
						if(pixel > center_gray_divider_x1 && pixel < center_gray_divider_x2)
						{
							datePaint.setColor(Color.WHITE);
							dayPaint.setColor(Color.WHITE);
						}
						
						// Day header
						canvas.drawText(DAY[calendar.get(Calendar.DAY_OF_WEEK)-1], i, 
										Constants.convertPXToDIP(20, mContext), dayPaint);
						
						// Date of day
						canvas.drawText(calendar.get(Calendar.DATE)+"", i, 
									Constants.convertPXToDIP(52, mContext), datePaint);
					} 
				}
			}// end onDraw method
		}// end DateView class
	}// end DateScrollerView class

}// end DateSelectorView class
