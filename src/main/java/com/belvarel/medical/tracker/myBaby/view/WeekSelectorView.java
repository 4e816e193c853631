/*
 * Draws a horizontal strip of week cells labelled 1 to 40, with two wrap-around cells at each end,
 * and tells a listener which week came to rest in the third visible slot. Each scroll change from
 * the inner scroller starts a Handler loop that polls every 50 ms. Once the position stops
 * changing and no finger is down, the strip is snapped to a cell boundary. The week is reported,
 * and the selection image shown, only when a snap pass finds the strip already aligned. A tap
 * scrolls the tapped cell into that slot, and the inner WeekView paints only the visible pixel
 * range.
 */
package com.belvarel.medical.tracker.myBaby.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belvarel.medical.Constants;
import com.belvarel.medical.R;

import java.util.ArrayList;
import java.util.Calendar;

public class WeekSelectorView extends FrameLayout implements View.OnTouchListener
{
	private Context                  mContext;
	
	private WeekScrollerView         weekScrollerView;
	
	private Handler                  mHandler                = null;
	
	/**
	 * Latest scroll offset of the strip in pixels; previousScrollX holds the value seen at the
	 * previous poll, and equality between the two means the strip has stopped.
	 */
	private double				     currentScrollX          = 0;
	
	private double				     previousScrollX         = 0;
	
	private boolean					 isStopped               = false;
	
	private boolean				     isTouchDown             = false;
	
	/**
	 * True while the polling loop is scheduled, so a burst of scroll changes starts only one loop.
	 */
	private boolean				     isScrolling             = false;
	
	/**
	 * Set by adjustDateScroller only when the strip already sat exactly on a snapped position;
	 * only then is a week reported.
	 */
	private boolean				     isScrollAdjusted        = false;
	
	/**
	 * Content-x bounds for taps; with NUMBER_OF_END_DATES = 4 they exclude the two padding cells
	 * at each end. RIGHT_TOUCH_LIMIT is set in setupWeekScrollerView because it needs the list
	 * size.
	 */
	private int					     LEFT_TOUCH_LIMIT;
	
	private int					     RIGHT_TOUCH_LIMIT;
	
	/**
	 * Width of one week cell in pixels, rounded up to even in preInit so that DATE_VIEW_WIDTH_HALF
	 * is exact.
	 */
	private int					     DATE_VIEW_WIDTH;
	
	private int					     DATE_VIEW_WIDTH_HALF;
	
	/**
	 * Added to every cell-aligned scroll, so snapped positions are k * DATE_VIEW_WIDTH +
	 * START_OFFSET.
	 */
	private int					     START_OFFSET;
	
	private int				         NUMBER_OF_END_DATES     = 4;
	
	private ImageView                dateSelection;	
	
	private WeekSelectorViewListener weekSelectorViewListener;
	
	private ArrayList<String>        weeksList;
	
	/**
	 * Null until setupDateSelector stores it, yet WeekView.isActiveWeek dereferences it, so it
	 * must be set before the first draw.
	 */
	private ArrayList<Integer> activeWeeks;
	
	/**
	 * Read when the posted scrollToToday runnable runs, not when it is posted.
	 */
	private int                      currentWeek             = 0;
	
	private Runnable                 scrollToToday           = new Runnable()
	                                                         {
		                                                         public void run()
		                                                         {
			                                                         weekScrollerView.scrollToToday();
		                                                         }
	                                                         };
	
	/**
	 * Reposts itself every 50 ms while the strip moves, then runs one snap pass.
	 */
	private Runnable                 onEverySecond           = new Runnable()
	                                                         {
		                                                         public void run()
		                                                         {
			                                                         // A held finger blocks the stopped state, so a drag
			                                                         // that pauses under the finger is not snapped.
			                                                         if (currentScrollX - previousScrollX == 0 && !isTouchDown)
			                                                         {
				                                                         isStopped = true;
			                                                         }
			
			                                                         previousScrollX = currentScrollX;
			
			                                                         if (!isStopped)
			                                                         {
				                                                         dateSelection.setVisibility(View.INVISIBLE);
				
				                                                         mHandler.postDelayed(onEverySecond, 50);
			                                                         }
			                                                         else
			                                                         {
				                                                         // If this pass starts a smoothScrollTo, the new
				                                                         // scroll changes restart the loop because
				                                                         // isScrolling is cleared below, so reporting waits
				                                                         // for a later pass that finds the strip aligned.
				                                                         adjustDateScroller();
				
				                                                         isStopped = false;
				                                                         isScrolling = false;
				
				                                                         if (isScrollAdjusted)
				                                                         {
					                                                         getSelectedDate();
					                                                         dateSelection.setVisibility(View.VISIBLE);
				                                                         }
			                                                         }
		                                                         }
	                                                         };
	
	public WeekSelectorView(Context context)
	{
		super(context);
		mContext = context;
		
		init();
	}
	
	public WeekSelectorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		mContext = context;
		
		init();
	}
	
	/**
	 * Must run first in init, since the layout and the touch and drawing code depend on these
	 * sizes; LEFT_TOUCH_LIMIT comes out as 2 * DATE_VIEW_WIDTH.
	 */
	private void preInit()
	{
		START_OFFSET = Constants.convertPXToDIP(6, mContext);
		
		DATE_VIEW_WIDTH = Constants.convertPXToDIP(66, mContext);
		
		if ((DATE_VIEW_WIDTH % 2) != 0)
		{
			DATE_VIEW_WIDTH = DATE_VIEW_WIDTH + 1;
		}
		
		DATE_VIEW_WIDTH_HALF = DATE_VIEW_WIDTH / 2;
		
		LEFT_TOUCH_LIMIT = (NUMBER_OF_END_DATES / 2) * DATE_VIEW_WIDTH;
	}
	
	private void init()
	{
		preInit();
		
		mHandler = new Handler();
		
		// Must precede setupWeekScrollerView, which sizes the content from weeksList.size().
		getWeekList();
		
		RelativeLayout baseLayout = new RelativeLayout(mContext);
		
		addView(baseLayout);
		
		ImageView back_bar = new ImageView(mContext);
        RelativeLayout.LayoutParams rLayout = new RelativeLayout.LayoutParams(Constants.convertPXToDIP(320,mContext),Constants.convertPXToDIP(92,mContext));
		back_bar.setLayoutParams(rLayout);
        back_bar.setImageDrawable(getResources().getDrawable(R.drawable.back_bar));
		baseLayout.addView(back_bar);
		
		// Selection highlight stays hidden until a week has been reported.
		dateSelection = new ImageView(mContext);
        RelativeLayout.LayoutParams rLayout1 = new RelativeLayout.LayoutParams(Constants.convertPXToDIP(76,mContext),Constants.convertPXToDIP(92,mContext));
        rLayout1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rLayout1.setMargins(0, 0, 0, 0);
		dateSelection.setLayoutParams(rLayout1);
        dateSelection.setImageDrawable(getResources().getDrawable(R.drawable.selection));
		dateSelection.setVisibility(View.INVISIBLE);
		baseLayout.addView(dateSelection);
	
		weekScrollerView = new WeekScrollerView(mContext);
		weekScrollerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		weekScrollerView.setOnTouchListener(this);
		
		weekScrollerView.setupWeekScrollerView();
		
		baseLayout.addView(weekScrollerView);
		
		// Added after the scroller, so it draws on top of the moving cells.
		ImageView fade_picker = new ImageView(mContext);
        RelativeLayout.LayoutParams rLayout2 = new RelativeLayout.LayoutParams(Constants.convertPXToDIP(320,mContext),Constants.convertPXToDIP(92,mContext));
        rLayout2.setMargins(0, 0, 0, 0);
		fade_picker.setLayoutParams(rLayout2);
        fade_picker.setImageDrawable(getResources().getDrawable(R.drawable.fade_picker));
		baseLayout.addView(fade_picker);	
		
		ImageView arrow_left = new ImageView(mContext);
        RelativeLayout.LayoutParams rLayout3 = new RelativeLayout.LayoutParams(Constants.convertPXToDIP(5,mContext),Constants.convertPXToDIP(10,mContext));
        rLayout3.setMargins(0,Constants.convertPXToDIP(33,mContext), 0, 0);
		rLayout3.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
        arrow_left.setLayoutParams(rLayout3);
        arrow_left.setImageDrawable(getResources().getDrawable(R.drawable.arrow_left));
		baseLayout.addView(arrow_left);
		
		ImageView arrow_right = new ImageView(mContext);
        RelativeLayout.LayoutParams rLayout4 = new RelativeLayout.LayoutParams(Constants.convertPXToDIP(5,mContext),Constants.convertPXToDIP(10,mContext));
        rLayout4.setMargins(0,Constants.convertPXToDIP(33,mContext), 0, 0);
		rLayout4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        arrow_right.setLayoutParams(rLayout4);
        arrow_right.setImageDrawable(getResources().getDrawable(R.drawable.arrow_right));
		baseLayout.addView(arrow_right);
		
	}
	
	/**
	 * Stores the caller's list by reference, so later changes to it show up in the next draw;
	 * isFirstTime runs init again before storing.
	 */
	public void setupDateSelector(ArrayList<Integer> weeks, int current, boolean isFirstTime)
	{
		if(isFirstTime) init();
		
		this.activeWeeks = weeks;
		this.currentWeek = current;
	}
	
	public void scrollToToday()
	{
		// Posted 300 ms later, and the target comes from currentWeek at that time.
		mHandler.postDelayed(scrollToToday, 300);
	}
	
	public void scrollToWeek(final int week)
	{
		// Only labels present in weeksList pass, so weeks outside 1 to 40 are ignored without
		// notice.
		if (weeksList.contains(String.valueOf(week)))
		{
			mHandler.postDelayed(new Runnable()
			{
				public void run()
				{
					weekScrollerView.scrollToWeek(week);
				};
			}, 10);
		}
	}
	
	/**
	 * Builds 44 labels: indices 0 and 1 hold 39 and 40, index i from 2 to 41 holds week i - 1, and
	 * indices 42 and 43 hold 1 and 2. With scroll 0 the third visible slot is index 2, week 1.
	 */
	private void getWeekList()
	{   
		weeksList = new ArrayList<String>();
		
		weeksList.add(String.valueOf("39"));
		weeksList.add(String.valueOf("40"));
		
		for (int i = 1; i <= 40; i++)
		{
			weeksList.add(String.valueOf(i));
		}
		
		weeksList.add(String.valueOf("1"));		
		weeksList.add(String.valueOf("2"));
	}
	
	private void onDateSelectorViewScrollChanged(double scrollX)
	{
		currentScrollX = scrollX;
		
		// Ask mHandler to constantly check if we have stopped moving the scroll view
		if (!isScrolling)
		{
			// Handler.post queues the check instead of running it here, so the loop starts on a
			// later pass of the main looper.
			mHandler.post(onEverySecond);
			isScrolling = true;
		}
	}
	
	/**
	 * Returns false so the HorizontalScrollView still gets every event and performs the drag; this
	 * listener only tracks finger state and taps.
	 */
	public boolean onTouch(View v, MotionEvent event)
	{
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
				
				// Only a tap that did not start a scroll moves to the tapped cell; a fling is left
				// to the polling loop.
				if (!isScrolling)
				{
					double touchX = event.getX();
					moveToDateAtTouchX(touchX);
				}
				
				break;
			}
			default:
			{
				break;
			}
		}
		
		return false;
	}
	
	public void setWeekSelectorViewListener(WeekSelectorViewListener _dateSelectorViewListener)
	{
		weekSelectorViewListener = _dateSelectorViewListener;
	}
	
	/**
	 * A snapped scroll of k * W + START_OFFSET gives k and reports k + 1, the label at index k + 2
	 * in the third slot. For example, with W = 66, a scroll of 138 gives k = 2 and reports week 3.
	 */
	private void getSelectedDate()
	{
		int totalDatesScrolled = (int) (currentScrollX / DATE_VIEW_WIDTH);
		
		try
		{
			weekSelectorViewListener.getSelectedWeek((totalDatesScrolled + 1));
		}
		catch (NullPointerException e)
		{
			// No listener set
		}
	}
	
	/**
	 * touchX is relative to the visible area. For example, with W = 66, touchX = 200 gives slot 4,
	 * one past the third slot, so the strip scrolls 66 px right. A tap in the third slot (132 to
	 * 197) scrolls 0. The polling loop then snaps and reports.
	 */
	private void moveToDateAtTouchX(double touchX)
	{
		// Converted to content x so that the limits can exclude taps on the padding cells.
		int scrollViewTouchX = (int) (weekScrollerView.getScrollX() + touchX) - START_OFFSET;
		
		if ((scrollViewTouchX > LEFT_TOUCH_LIMIT) && (scrollViewTouchX < RIGHT_TOUCH_LIMIT))
		{
			int numberOfDatesFromLeft = ((int) (touchX / DATE_VIEW_WIDTH) + 1);
			int numberOfDatesFromCenter = numberOfDatesFromLeft - 3;
			int numberOfPixelsToScroll = numberOfDatesFromCenter * DATE_VIEW_WIDTH;
			
			weekScrollerView.smoothScrollBy(numberOfPixelsToScroll, 0);
		}
	}
	
	private void adjustDateScroller()
	{
		// The cast applies to currentScrollX before the division, so this is integer division.
		int totalDatesScrolled = (int) currentScrollX / DATE_VIEW_WIDTH;
		
		// Get the base offset
		int adjustedScrollX = (totalDatesScrolled * DATE_VIEW_WIDTH) + START_OFFSET;
		
		// Get the remaining offset pixels
		int remainingScroll = (int) Math.abs(currentScrollX - adjustedScrollX);
		
		// Remaining offset pixels are more than 50% its width
		if (remainingScroll > (DATE_VIEW_WIDTH / 2))
		{
			// Advance 1 date
			adjustedScrollX += DATE_VIEW_WIDTH;
		}
		
		// Exact equality between the double and the int; any fractional or clamped difference
		// keeps the loop snapping.
		if (currentScrollX == adjustedScrollX)
		{
			isScrollAdjusted = true;
		}
		else
		{
			isScrollAdjusted = false;
			
			weekScrollerView.smoothScrollTo(adjustedScrollX, 0);
		}
	}
	
	public interface WeekSelectorViewListener
	{
		public void getSelectedWeek(int week);
	}
	
	/**
	 * Scroll container holding one WeekView as wide as all 44 cells, forwarding every scroll
	 * change to both the view and the stop-detection loop.
	 */
	private class WeekScrollerView extends HorizontalScrollView
	{
		private WeekView weekView;
		private Context mContext;
		
		private WeekScrollerView(Context context)
		{
			super(context);
			
			// Assigned before the WeekView is built, because WeekView.init reads this field.
			mContext = context;
			
			weekView = new WeekView(context);
		}
		
		private void setupWeekScrollerView()
		{
			setHorizontalFadingEdgeEnabled(false);
			setHorizontalScrollBarEnabled(false);
			setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
			setPadding(0, Constants.convertPXToDIP(10, mContext), 0, 0);
			
			int scrollViewWidth = DATE_VIEW_WIDTH * weeksList.size();
			// Equals 44 * W - 2 * W = 42 * W, leaving the last two padding cells untappable.
			RIGHT_TOUCH_LIMIT = (scrollViewWidth - ((NUMBER_OF_END_DATES / 2) * DATE_VIEW_WIDTH));
			
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			
			layout.addView(weekView, new LinearLayout.LayoutParams(scrollViewWidth, Constants.convertPXToDIP(63, mContext)));
			layout.setPadding(0,0,0,0);
			
			addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			setSmoothScrollingEnabled(true);
		}
		
		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt)
		{
			// isStopped is passed as isDateSelected; while it is true, WeekView draws no divider
			// lines.
			weekView.setScrollOffset(l, isStopped);
			
			onDateSelectorViewScrollChanged(l);
		}
		
		public void scrollToWeek(int week)
		{
			// Inverse of getSelectedDate: week n scrolls to (n - 1) * W + START_OFFSET, which
			// reports n once settled.
			int scrollOffsetForDate = ((week -1) * DATE_VIEW_WIDTH) + START_OFFSET;
			smoothScrollTo(scrollOffsetForDate, 0);
		}
		
		public void scrollToToday()
		{
			int scrollOffsetForDate = (int) (((currentWeek-1) * DATE_VIEW_WIDTH) + START_OFFSET);
			smoothScrollTo(scrollOffsetForDate, 0);
		}
		
		private class WeekView extends View
		{
			private Calendar calendar;
			
            private Paint dayPaint;
			private Paint datePaint;
			private Paint datePoint;
			private Paint dividerGrayPoint;
			private Paint dividerBlackPoint;
			
			private int screenWidth;
			/**
			 * Left edge of the visible range in content pixels, updated on each scroll change.
			 */
			private int scrollOffset;
			
			private final String WEEK       = "WEEK";
			private boolean isDateSelected = false;
			
			private WeekView(Context context)
			{
				super(context);
				
				init();
			}
			
			public int getScrollOffset()
			{
				return scrollOffset;
			}
			
			private void setScrollOffset(int scrollOffset, boolean isDateSelected)
			{
				this.isDateSelected = isDateSelected;
				this.scrollOffset = scrollOffset;
			}
			
			public void init()
			{
				//Paint for Day
				calendar = Calendar.getInstance();
				dayPaint = new Paint();
				dayPaint.setTextSize(Constants.convertPXToDIP(15,mContext));
				dayPaint.setTextAlign(Paint.Align.CENTER);
				dayPaint.setColor(Color.WHITE);
				dayPaint.setAntiAlias(true);
				dayPaint.setFakeBoldText(true);
				
				//Paint for Date
				datePaint = new Paint();
				datePaint.setTextSize(Constants.convertPXToDIP(30,mContext));
				datePaint.setTextAlign(Paint.Align.CENTER);
				datePaint.setColor(Color.GRAY);
				datePaint.setAntiAlias(true);
				datePaint.setFakeBoldText(true);	
				
				//Paint for Divider
				dividerBlackPoint = new Paint();
				dividerBlackPoint.setColor(Color.rgb(0, 0, 0));
				dividerBlackPoint.setStrokeWidth(1f);
				
				//Paint for Divider
				dividerGrayPoint = new Paint();
				dividerGrayPoint.setColor(Color.rgb(255, 255, 255));
				dividerGrayPoint.setStrokeWidth(.2f);
				
				//Paint for Selected Date
				datePoint = new Paint();
				datePoint.setColor(Color.BLACK);
				datePoint.setStrokeWidth(3f);
				
				// Start value used until the first scroll change arrives.
				setScrollOffset(6,false);
				
				// Full display width in pixels; onDraw walks this many pixels from scrollOffset.
				screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
			}
			
			private boolean isActiveWeek(int index)
			{
				// Padding indices are excluded even though their labels (39, 40, 1, 2) may be in
				// activeWeeks, so only the real cells light up.
				return activeWeeks.contains(Integer.parseInt(weeksList.get(index))) && (index > 1 && index < 42);
			}
			
			private boolean isEnabledWeek(int index)
			{
				return (index > 1 && index < 42);
			}
			
			/**
			 * Walks the visible pixels one at a time in content coordinates, drawing dividers at
			 * cell edges and a label once per visible cell; count is the number of cell starts
			 * seen so far.
			 */
			public void onDraw(Canvas canvas)
			{
				
				//Iterate from the current scrollOffset till scrollOffset + screenWidth, and draw the dates in between each line
				int count = 0;
				for (int i = scrollOffset; i <= (scrollOffset + screenWidth); i++)
				{
					// Stops at the end of the last cell when the screen reaches past the content.
					if(i/DATE_VIEW_WIDTH >= weeksList.size())
					{
						break;
					}
					
					int    pixel 				    = i - scrollOffset;
					// When snapped at k * W + START_OFFSET, cell m starts at screen pixel (m - k)
					// * W - START_OFFSET, so these are the edges of the third slot (m = k + 2),
					// whose dividers are not drawn.
					int center_gray_divider_x1   = (DATE_VIEW_WIDTH * (2)) - START_OFFSET;
					int center_gray_divider_x2   = (DATE_VIEW_WIDTH * (3)) - START_OFFSET;
					int    wIndex                 = i/DATE_VIEW_WIDTH;
					
					// Divider - Day, Date
					if ((i % DATE_VIEW_WIDTH) == 0)
					{
						count++;
						calendar.add(Calendar.DATE, 7);
						//Draw vertical line for default dates
						if( !isDateSelected && pixel != center_gray_divider_x1 && pixel != center_gray_divider_x2)
						{
							canvas.drawLine(i, 0.0f, i, Constants.convertPXToDIP(61, mContext), dividerGrayPoint);
						}
						//Draw week label and number in the cell after the fifth divider
						if(count == 5)
						{
							// The number is grey, or white if active; WEEK is white, grey on
							// padding cells, and red if active.
							datePaint.setColor(Color.GRAY);
							if(isActiveWeek(wIndex)) { datePaint.setColor(Color.WHITE); }
							dayPaint.setColor(Color.WHITE);
							if(!isEnabledWeek(wIndex)) { dayPaint.setColor(Color.GRAY); }
							if(isActiveWeek(wIndex)) { dayPaint.setColor(Color.RED); }
							
							// Drawn from the divider so that a fifth cell cut off on the right
							// still gets its label; the midpoint branch skips count 5 to avoid
							// drawing it twice.
							int j = i + DATE_VIEW_WIDTH_HALF;
							canvas.drawText(WEEK, j, Constants.convertPXToDIP(20, mContext), dayPaint);
							canvas.drawText(""+weeksList.get(wIndex),j,Constants.convertPXToDIP(52, mContext),datePaint);
						}
					
					}
					// Divider - Day, Date
					else if ((i % DATE_VIEW_WIDTH) == DATE_VIEW_WIDTH - 1)
					{
						//Draw vertical line for default dates
						if(!isDateSelected && pixel != (center_gray_divider_x1 - 1) && pixel != (center_gray_divider_x2 - 1))
						{
							canvas.drawLine(i, 0.0f, i, Constants.convertPXToDIP(61, mContext), dividerBlackPoint);
						}
						//Draw week label and number for a cell cut off on the left, before any divider was reached
						if(count == 0)
						{
							datePaint.setColor(Color.GRAY);
							if(isActiveWeek(wIndex)) { datePaint.setColor(Color.WHITE); }
							dayPaint.setColor(Color.WHITE);
							if(!isEnabledWeek(wIndex)) { dayPaint.setColor(Color.GRAY); }
							if(isActiveWeek(wIndex)) { dayPaint.setColor(Color.RED); }
							
							// With no cell start seen yet, the partial leftmost cell is labelled
							// from its last pixel, where i - (HALF - 1) is its midpoint, even if
							// that midpoint is off screen.
							int j = i - (DATE_VIEW_WIDTH_HALF - 1);
							canvas.drawText(WEEK, j, Constants.convertPXToDIP(20, mContext), dayPaint);
							canvas.drawText(""+weeksList.get(wIndex),j,Constants.convertPXToDIP(52, mContext),datePaint);
						}
					}
					// Day, Date
					else if ((i % DATE_VIEW_WIDTH_HALF) == 0 && count != 0 && count != 5)
					{
						
						datePaint.setColor(Color.GRAY);
						if(isActiveWeek(wIndex)) { datePaint.setColor(Color.WHITE); }
						dayPaint.setColor(Color.WHITE);
						if(!isEnabledWeek(wIndex)) { dayPaint.setColor(Color.GRAY); }
						if(isActiveWeek(wIndex)) { dayPaint.setColor(Color.RED); }
						
						// Text in the third slot is forced white, whatever the active state.
						if(pixel > center_gray_divider_x1 && pixel < center_gray_divider_x2)
						  {
							datePaint.setColor(Color.WHITE);
							dayPaint.setColor(Color.WHITE);
						  } 
						canvas.drawText(WEEK, i, Constants.convertPXToDIP(20, mContext), dayPaint);
						canvas.drawText(""+weeksList.get(wIndex),i,Constants.convertPXToDIP(52, mContext),datePaint);
					
					}
					
				}
			}
		}
	}
}
