/*
 * Shows a vertical scrolling scale of whole-number readings and reports the reading, the touch
 * state and the scroll state to a listener. An inner ScrollView holds a tall Tape child that draws
 * only the rows in view and redraws whenever the scroll offset changes. Each offset change becomes
 * a reading and starts a 200 ms polling runnable that decides when scrolling has stopped and then
 * snaps to a whole reading. Touches are watched without being intercepted: a quick tap moves one
 * reading up or down, and a release after a drag lets the poll snap. The tape exists only after
 * init runs, which the context-only constructor and setMaxReading do, and the poll and touch code
 * call the listener directly.
 */
package com.belvarel.medical.tracker.mycholesterol.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belvarel.medical.Constants;
import com.belvarel.medical.R;

/**
 * FrameLayout holding the InchTapeView built in init; the fields below are shared by the touch
 * handler, the poll runnable and that child's scroll callback.
 */
public class VerticalMeterView extends FrameLayout
{
    /**
     * Reading range of the scale; maxReading is the reading at scroll offset zero, and every
     * smallLine pixels of scroll lower the reading by one.
     */
    private int minReading;
    private int maxReading;
    /**
     * Holds the latest vertical scroll offset of the tape, despite the name; previousScrollX keeps
     * its value from the last poll tick, and equal values on two ticks mean the scroll has
     * stopped.
     */
    private int currentScrollX;
    private int previousScrollX = 0;
    /**
     * Reading derived from the latest offset; tap steps and snapping both start from it.
     */
    private int scrollPosition;
    /**
     * True from the first offset change of a scroll until a poll tick sees no movement or a
     * touch-down resets it; while true, further offset changes don't post another poll tick.
     */
    private boolean isScrolling = false;
    /**
     * Set on touch-down and cleared only by a release that is not taken as a tap; a tick that
     * finds the scroll stopped reports and snaps only while this is clear.
     */
    private boolean isTouchDown;
    /**
     * Set by a snap and cleared on touch-down; while set, poll ticks neither report nor repost, so
     * the snap's own scroll changes end polling instead of snapping again.
     */
    private boolean isAdjustingScroll;
    private Handler mHandler;

    /**
     * Pixel sizes set in init from fixed values passed through Constants.convertPXToDIP: tape
     * width, visible height and the gap between adjacent readings.
     */
    private int frameWidth;
    private int frameHeight;
    private int smallLine;
    private int bigLine;
    private AttributeSet attrs;
    
    /**
     *  Identifier used to select the colour ranges of the scale.
     */
    private int identifier;

    private Context context;
    private InchTapeView inchTapeView;

    private VerticalMeterViewListener verticalMeterViewListener;

    public VerticalMeterView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs,defStyle);
        this.context = context;
    }

    /**
     * Keeps attrs so setMaxReading can read the range from the layout; no tape is created here, so
     * setMaxReading must run before scrollToWeight, a scroll or a touch.
     */
    public VerticalMeterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
    }

    /**
     * Builds the tape at once with the fixed range 1 to 300.
     */
    public VerticalMeterView(Context context)
    {
        super(context);
        this.context = context;
        this.minReading=1;
        this.maxReading=300;
        init();
    }

    /**
     * Sizes are set first because setupInchTape uses frameHeight and smallLine to size the scroll
     * view and the tape, and the range must already be in minReading and maxReading.
     */
    private void init()
    {
        mHandler = new Handler();
        frameWidth = Constants.convertPXToDIP(76, context);
        frameHeight = Constants.convertPXToDIP(220, context);
        smallLine = Constants.convertPXToDIP(10, context);
        // bigLine is five smallLine steps, so labelled ticks fall on every fifth reading.
        bigLine = (smallLine * 5);

        Log.d("VerticalMeterView","SmallLine : "+smallLine+"BigLine : "+bigLine + "FrameHeight : "+frameHeight);

        removeView(inchTapeView);
        inchTapeView = new InchTapeView(context);
        inchTapeView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        inchTapeView.setupInchTape(minReading, maxReading);
        addView(inchTapeView);
    }

    public int getIdentifier()
    {
        return identifier;
    }

    /**
     * Selects one of the four colour schemes in Tape.onDraw; any other value draws everything in
     * the normal paints. The setter requests no redraw, so a change shows at the tape's next draw.
     */
    public void setIdentifier(int identifier)
    {
        this.identifier = identifier;
    }

    public int getMaxReading() {
        return maxReading;
    }

    /**
     * The argument only serves as a default: attribute index 0 gives minReading (default 1), and
     * index 1 replaces maxReading when it is set in the layout.
     */
    public void setMaxReading(int maxReading) {
        this.maxReading = maxReading;
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.tracker_meterview);
        minReading = a.getInteger(0,1);
        this.maxReading = a.getInteger(1,this.maxReading);
        // init builds a new handler and a new tape child, which replaces the tape of an earlier call.
        init();
    }

    /**
     * Moves, after a 500 ms delay, to the scroll offset of the given reading through
     * InchTapeView.scrollToValue.
     */
    public void scrollToWeight(int weight)
    {
        inchTapeView.scrollToValue(weight);
    }

    /**
     * Poll tick, first posted by an offset change or a non-tap release, then reposted every 200 ms
     * while the offset keeps moving. A tick that sees the same offset as the one before clears
     * isScrolling; with the finger up it then reports METER_STOPPED and snaps, and the tick posted
     * by the snap's scrolling finds isAdjustingScroll set and does nothing.
     */
    private Runnable onEverySecond = new Runnable() {

        @Override
        public void run() {
            if (currentScrollX - previousScrollX == 0) {
                isScrolling = false;
            }
            previousScrollX = currentScrollX;
            if (!isAdjustingScroll) {
                if (isScrolling) {
                    verticalMeterViewListener.getScrollStatus(VerticalMeterViewListener.METER_SCROLLING);
                    mHandler.postDelayed(onEverySecond, 200);
                } else if (!isTouchDown) {
                    verticalMeterViewListener.getScrollStatus(VerticalMeterViewListener.METER_STOPPED);
                    inchTapeView.adjustScrolling();
                }
            }
        }
    };

    /**
     * Turns the tape's scroll offset into a reading by whole smallLine steps down from maxReading;
     * with maxReading 300 and smallLine 10, an offset of 1004 gives 300 - 100 = 200. Starts the
     * poll chain on the first change of a scroll and passes the reading to the listener on every
     * change.
     */
    private void onVerticalMeterViewPositionChanged(int scrollY)
    {
        int position = maxReading-(scrollY/smallLine);
        scrollPosition = position;
        currentScrollX = scrollY;
        if (!isScrolling) {
            isScrolling = true;
            mHandler.post(onEverySecond);
        }
        // Only this call catches a missing listener and logs it; the poll and touch code call the
        // listener directly.
        try
        {
            verticalMeterViewListener.getScrollPosition(position);
        }catch (NullPointerException e)
        {
            e.printStackTrace();
            Log.d("VerticalMeterView","Listener is Null");
        }
    }

    /**
     * Watches touches without taking them over: it returns the FrameLayout default, so the inner
     * ScrollView still scrolls under the finger.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Touch-down resets all three flags so the coming gesture starts its own poll chain
            // and a later stop can snap again.
            isTouchDown = true;
            isAdjustingScroll = false;
            isScrolling = false;
            verticalMeterViewListener.getTouchStatus(VerticalMeterViewListener.TOUCH_STARTED);
        }else if(event.getAction() == MotionEvent.ACTION_UP)
        {
            verticalMeterViewListener.getTouchStatus(VerticalMeterViewListener.TOUCH_RELEASED);
            // A release within 150 ms of touch-down with no scroll in progress counts as a tap. A
            // tap on the upper part moves to the next higher reading because smaller offsets mean
            // higher readings; a tap lower down moves one reading lower. This branch leaves
            // isTouchDown set.
            if (event.getEventTime() - event.getDownTime() <= 150 && !isScrolling)
            {
                if (event.getY() <= Constants.convertPXToDIP(100,context))
                {
                    inchTapeView.scrollToWeight(scrollPosition + 1);
                }
                else
                {
                    inchTapeView.scrollToWeight(scrollPosition - 1);
                }
            }
            else
            {
                // After a drag the finger is up, so a tick may snap; when no scroll is marked in
                // progress, no offset change will post a tick, so one is posted here to report the
                // stop and snap.
                isTouchDown = false;
                if (!isScrolling) {
                    mHandler.post(onEverySecond);
                }
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    public void setVerticalMeterViewListener(VerticalMeterViewListener verticalMeterViewListener) {
        this.verticalMeterViewListener = verticalMeterViewListener;
    }

    public interface VerticalMeterViewListener {

        /**
         * TOUCH_STARTED and TOUCH_RELEASED have different values, like METER_SCROLLING and
         * METER_STOPPED, so a listener can tell them apart by the number alone.
         */
        public static final int METER_SCROLLING = 1;
        public static final int METER_STOPPED = 0;

        public static final int TOUCH_STARTED = 1;
        public static final int TOUCH_RELEASED = 0;

        /**
         * Receives the reading from every scroll-offset change, including those made by taps,
         * snaps and scrollToWeight.
         */
        void getScrollPosition(int position);
        void getTouchStatus(int touch_status);
        void getScrollStatus(int scroll_status);

    }

    /**
     * ScrollView holding the tape in a horizontal LinearLayout; it maps a reading to an offset
     * with (maxReading - reading) * smallLine, the inverse of the reading computed in
     * onVerticalMeterViewPositionChanged.
     */
    private class InchTapeView extends ScrollView
    {

        private Context mContext;
        private Tape tape;

        /**
         * Method to construct custom inchTapeView using Tape View
         * @param c
         */
        private InchTapeView(Context c)
        {
            super(c);
            mContext = c;
            tape = new Tape(c);
        }

        /**
         * Passes scroll position changes to the tape and the meter view
         */
        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt)
        {
            // The tape draws only the rows from this offset to offset plus frameHeight, so it
            // needs the new offset and a redraw on every scroll change.
            tape.setScrollOffset(t);
            tape.invalidate();
            onVerticalMeterViewPositionChanged(t);
        }

        /**
         * Method to construct the calibration of inch tape
         * @param big_val
         * @param total
         */
        private void setupInchTape(int big_val, int total){
            this.setVerticalFadingEdgeEnabled(false);
            this.setVerticalScrollBarEnabled(false);
            this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, frameHeight));

            // The tape is total plus 22 readings tall, or plus 21 when frameHeight is not a whole
            // number of smallLine steps; with maxReading 300 that is 322 or 321 steps of smallLine
            // pixels.
            int padding = 22;
            int statusOfHeightFraction = frameHeight % smallLine;
            if(statusOfHeightFraction != 0 ){
                padding = padding - 1;
            }

            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.addView(tape, new LinearLayout.LayoutParams(frameWidth, smallLine*(total+padding)));

            Log.e("CholesterolMeterView","View Height"+smallLine*(total+padding));

            this.addView(linearLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            this.setSmoothScrollingEnabled(true);
        }

        /**
         * Method to snap the scroll to the current reading
         */
        private void adjustScrolling()
        {

            // Marks the snap so poll ticks caused by its own scrolling stay idle. Since
            // scrollPosition came from whole steps of the offset, this lands on a whole reading:
            // with maxReading 300, smallLine 10 and scrollPosition 200 the target is 1000.
            isAdjustingScroll = true;
            int value = (maxReading*smallLine)-(scrollPosition*smallLine);
            this.smoothScrollTo(0, value);
        }

        /**
         * Method to scroll to specific weight value
         * @param weight_val
         */
        private void scrollToValue(int weight_val){
            // Only the latest value is kept, so if several calls are pending, every delayed run
            // scrolls to the value of the last call.
            currentMeterScrollValue = weight_val;
            mHandler.postDelayed(scrollToWeightHandler,500);
        }

        private int currentMeterScrollValue;

        private Runnable scrollToWeightHandler = new Runnable() {
            @Override
            public void run() {
                scrollToWeight(currentMeterScrollValue);
            }
        };

        public void scrollToWeight(int value)
        {
            int val = value;
            // With maxReading 300 and smallLine 10, reading 201 gives offset 990, and reading 300
            // gives offset 0 at the top.
            int smoothPixel = (maxReading*smallLine)-(val*smallLine);
            this.smoothScrollTo(0, smoothPixel);
        }

        /**
         * Tape which implements Draw methods
         */
        private class Tape extends View{

            /**
             * Top visible row of the tape in its own pixel coordinates, copied from the ScrollView
             * on each scroll change.
             */
            private int scrollOffset;

            /**
             * Three sets of paints (red, yellow, normal), each with a 1-wide small tick, a 3-wide
             * big tick and size-20 right-aligned bold text, all scaled through
             * Constants.convertPXToDIP.
             */
            private Paint redPaintSmall;
            private Paint redPaintBig;
            private Paint yellowPaintSmall;
            private Paint yellowPaintBig;
            private Paint redPaintText;
            private Paint yellowPaintText;

            private Paint normalPaintBig;
            private Paint normalPaintSmall;
            private Paint normalText;

            //Paints currently used for drawing
            private Paint smallLinePaint;
            /**
             * onDraw points these three at one of the sets on every row, so their own settings
             * from setupDefaults last only until the first row is drawn.
             */
            private Paint bigLinePaint;
            private Paint textPaint;

            /**
             * Initialization of view
             * @param context
             */
            private Tape(Context context)
            {
                super(context);
                this.setBackgroundColor(Color.WHITE);

                redPaintBig = new Paint();
                yellowPaintBig = new Paint();
                redPaintSmall = new Paint();
                yellowPaintSmall = new Paint();
                redPaintText = new Paint();
                yellowPaintText = new Paint();
                normalPaintSmall = new Paint();
                normalPaintBig = new Paint();
                normalText = new Paint();
                smallLinePaint = new Paint();
                bigLinePaint = new Paint();
                textPaint = new Paint();
                setupDefaults();
            }

            /**
             * Method to set up the default paints of the inch tape view
             */
            private void setupDefaults()
            {

                redPaintText.setTextSize(Constants.convertPXToDIP(20,context));
                redPaintText.setTextAlign(Paint.Align.RIGHT);
                redPaintText.setAntiAlias(true);
                redPaintText.setFakeBoldText(true);
                redPaintText.setColor(Color.parseColor("#AE0202"));

                yellowPaintText.setTextSize(Constants.convertPXToDIP(20,context));
                yellowPaintText.setTextAlign(Paint.Align.RIGHT);
                yellowPaintText.setAntiAlias(true);
                yellowPaintText.setFakeBoldText(true);
                yellowPaintText.setColor(Color.parseColor("#C77900"));

                redPaintSmall.setStrokeWidth(Constants.convertPXToDIP(1,context));
                redPaintSmall.setColor(Color.parseColor("#AE0202"));

                yellowPaintSmall.setStrokeWidth(Constants.convertPXToDIP(1,context));
                yellowPaintSmall.setColor(Color.parseColor("#C77900"));

                redPaintBig.setStrokeWidth(Constants.convertPXToDIP(3,context));
                redPaintBig.setColor(Color.parseColor("#AE0202"));

                yellowPaintBig.setStrokeWidth(Constants.convertPXToDIP(3,context));
                yellowPaintBig.setColor(Color.parseColor("#C77900"));

                normalText.setTextSize(Constants.convertPXToDIP(20,context));
                normalText.setTextAlign(Paint.Align.RIGHT);
                normalText.setAntiAlias(true);
                normalText.setFakeBoldText(true);
                normalText.setColor(Color.BLACK);

                normalPaintSmall.setStrokeWidth(Constants.convertPXToDIP(1,context));
                normalPaintSmall.setColor(Color.GRAY);

                normalPaintBig.setStrokeWidth(Constants.convertPXToDIP(3,context));
                normalPaintBig.setColor(Color.BLACK);

                textPaint.setTextSize(Constants.convertPXToDIP(20,context));
                textPaint.setTextAlign(Paint.Align.RIGHT);
                textPaint.setAntiAlias(true);
                textPaint.setFakeBoldText(true);
                textPaint.setColor(Color.BLACK);

                smallLinePaint.setStrokeWidth(Constants.convertPXToDIP(1,context));
                smallLinePaint.setColor(Color.GRAY);

                bigLinePaint.setStrokeWidth(Constants.convertPXToDIP(3,context));
                bigLinePaint.setColor(Color.BLACK);
            }

            public int getScrollOffset() {
                return scrollOffset;
            }

            public void setScrollOffset(int scrollOffset) {
                this.scrollOffset = scrollOffset;
            }

            @Override
            public void onDraw(Canvas canvas)
            {
                // Walks every pixel row in view, from scrollOffset to scrollOffset plus
                // frameHeight, not the whole tape.
                for(int y = scrollOffset; y <= scrollOffset + frameHeight; y++ )
                {
                    // Pixel position on the tape, shifted by the top offset
                    int lineNum = y - Constants.convertPXToDIP(49,context);
                    // Reading at this position, allowing for 5 units of padding
                    int val = maxReading - ((lineNum/smallLine)-5);

                    //Reading used to choose the paint colour
                    int value;
                    // The reading wraps past both ends: with maxReading 300 and smallLine 10,
                    // lineNum 0 gives val 305 and colour value 0, lineNum 50 gives 300, and
                    // lineNum 3100 gives val -5 and colour value 300, so beyond the top colours
                    // continue from 0 and beyond the bottom from maxReading.
                    if(val < 0)
                    {
                        value = maxReading+val+5;
                    }else if (val > maxReading)
                    {
                        value = val - maxReading -5;
                    }
                    else{
                        value = val;
                    }

                    // Scheme 1 is red from 240 and yellow from 200, 2 is red from 160 and yellow
                    // from 100, 4 is red from 200 and yellow from 150, while 3 runs the other way
                    // with red up to 49 and yellow from 50 to 59.
                    if (identifier == 1)
                    {

                        if (value >= 240)
                        {
                            smallLinePaint = redPaintSmall;
                            bigLinePaint = redPaintBig;
                            textPaint = redPaintText;
                        }
                        else if (value >= 200 && value <= 239)
                        {
                            smallLinePaint = yellowPaintSmall;
                            bigLinePaint = yellowPaintBig;
                            textPaint = yellowPaintText;
                        }
                        else
                        {
                            smallLinePaint = normalPaintSmall;
                            bigLinePaint = normalPaintBig;
                            textPaint = normalText;
                        }
                    }
                    else if(identifier == 2)
                    {
                        if (value >= 160)
                        {
                            smallLinePaint = redPaintSmall;
                            bigLinePaint = redPaintBig;
                            textPaint = redPaintText;
                        }
                        else if (value >= 100 && value <= 159)
                        {
                            smallLinePaint = yellowPaintSmall;
                            bigLinePaint = yellowPaintBig;
                            textPaint = yellowPaintText;
                        }
                        else
                        {
                            smallLinePaint = normalPaintSmall;
                            bigLinePaint = normalPaintBig;
                            textPaint = normalText;
                        }
                    }
                    else if(identifier == 3)
                    {
                        if (value <= 49)
                        {
                            smallLinePaint = redPaintSmall;
                            bigLinePaint = redPaintBig;
                            textPaint = redPaintText;
                        }
                        else if (value >= 50 && value <= 59)
                        {
                            smallLinePaint = yellowPaintSmall;
                            bigLinePaint = yellowPaintBig;
                            textPaint = yellowPaintText;
                        }
                        else
                        {
                            smallLinePaint = normalPaintSmall;
                            bigLinePaint = normalPaintBig;
                            textPaint = normalText;
                        }
                    }
                    else if(identifier == 4)
                    {
                        if (value >= 200)
                        {
                            smallLinePaint = redPaintSmall;
                            bigLinePaint = redPaintBig;
                            textPaint = redPaintText;
                        }
                        else if (value >= 150 && value <= 199)
                        {
                            smallLinePaint = yellowPaintSmall;
                            bigLinePaint = yellowPaintBig;
                            textPaint = yellowPaintText;
                        }
                        else
                        {
                            smallLinePaint = normalPaintSmall;
                            bigLinePaint = normalPaintBig;
                            textPaint = normalText;
                        }
                    }
                    else
                    {
                        smallLinePaint = normalPaintSmall;
                        bigLinePaint = normalPaintBig;
                        textPaint = normalText;
                    }

                    // Every fifth reading gets a long tick 25 scaled units in from the right edge
                    // plus a label; other reading rows get a 15-unit tick, and rows between
                    // readings, where lineNum is not a multiple of smallLine, draw nothing.
                    if(lineNum % bigLine == 0)
                    {
                        canvas.drawLine(getWidth(), y, getWidth()-Constants.convertPXToDIP(25,context), y, bigLinePaint);

                        // The label uses k = lineNum / bigLine and wraps like the colours: with
                        // maxReading 300, k = 1 gives 300 and k = 61 gives 0; above the top, k = 0
                        // gives 0 and k = -1 gives 5; below the bottom, k = 62 gives 300 and k =
                        // 63 gives 295.
                        if (((lineNum / bigLine) - 1 ) * 5 < 0)
                        {
                            // Right-aligned text ends 60 percent across frameWidth, and y moves
                            // down 8 scaled units so the text sits beside its tick.
                            canvas.drawText(Integer.toString(-((lineNum /bigLine) * 5)), frameWidth - (frameWidth / 2.5f), y + Constants.convertPXToDIP(8,context), textPaint);
                        }
                        else if (((lineNum / bigLine) - 1)*5 > maxReading)
                        {
                            canvas.drawText(Integer.toString(maxReading - (((lineNum / bigLine) -1)*5 - 5) + maxReading), frameWidth - (frameWidth / 2.5f), y + Constants.convertPXToDIP(8,context), textPaint);
                        }
                        else
                        {
                            canvas.drawText(Integer.toString(maxReading - ((lineNum / bigLine) -1)*5), frameWidth - (frameWidth / 2.5f), y + Constants.convertPXToDIP(8,context), textPaint);
                        }
                    }
                    else
                    {
                        if(lineNum % smallLine == 0)
                            canvas.drawLine(getWidth(), y, getWidth()-Constants.convertPXToDIP(15,context), y, smallLinePaint);
                    }
                }
            }
        }
    }


}
