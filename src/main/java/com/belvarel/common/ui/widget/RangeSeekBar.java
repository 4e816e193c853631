/*
 * Keeps both thumb positions as fractions from 0 to 1, with the min never above the max.
 * onTouchEvent turns the touch x into such a fraction, chooses a thumb on press, moves it on press
 * and drag, and reports both values turned back into T by value. onDraw maps the same fractions to
 * pixels across the inset track. Release or cancel reports the end of the drag.
 */
package com.belvarel.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;

/**
 * A seek bar with two thumbs selecting a range between an absolute minimum and maximum. Dragging
 * moves the thumb nearest the touch; the listener hears every change and the end of a drag.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);

        void onRangeSeekBarStopDragging();
    }

    /**
     * Used as the track inset on each side, as the thumb diameter and as a third of the minimum
     * height.
     */
    private static final int PADDING = 24;

    private final T mAbsoluteMin;
    private final T mAbsoluteMax;
    private final double mMin;
    private final double mMax;
    private double mNormalizedMin = 0d;
    private double mNormalizedMax = 1d;
    /**
     * Chosen on ACTION_DOWN and kept for the following moves.
     */
    private boolean mDraggingMin;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRangeSeekBarChangeListener<T> mListener;

    public RangeSeekBar(T absoluteMin, T absoluteMax, Context context) {
        super(context);
        mAbsoluteMin = absoluteMin;
        mAbsoluteMax = absoluteMax;
        mMin = absoluteMin.doubleValue();
        mMax = absoluteMax.doubleValue();
        setMinimumHeight(3 * PADDING);
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the width is zero or less, so touches are refused.
        float width = getWidth() - 2 * PADDING;
        if (width <= 0) {
            return false;
        }
        // With a 348-pixel view the track is 300 wide; a touch at x 174 gives (174 - 24) / 300 =
        // 0.5, and touches beyond either end clamp to 0 or 1.
        double position = Math.min(1d, Math.max(0d, (event.getX() - PADDING) / width));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                double distanceToMin = Math.abs(position - mNormalizedMin);
                double distanceToMax = Math.abs(position - mNormalizedMax);
                // On a tie, such as both thumbs at the same spot, a touch at or left of the min
                // drags the min and otherwise the max, so stacked thumbs can be pulled apart
                // either way.
                mDraggingMin = distanceToMin < distanceToMax
                        || (distanceToMin == distanceToMax && position <= mNormalizedMin);
                // fall through
            case MotionEvent.ACTION_MOVE:
                if (mDraggingMin) {
                    // Clamping against the other thumb stops the thumbs crossing; they can meet.
                    mNormalizedMin = Math.min(position, mNormalizedMax);
                } else {
                    mNormalizedMax = Math.max(position, mNormalizedMin);
                }
                invalidate();
                if (mListener != null) {
                    mListener.onRangeSeekBarValuesChanged(this, value(mNormalizedMin), value(mNormalizedMax));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onRangeSeekBarStopDragging();
                }
                return true;
        }
        // Other actions are left to the caller.
        return false;
    }

    @SuppressWarnings("unchecked")
    private T value(double normalized) {
        // With limits 10 and 50, the fraction 0.25 gives 10 + 0.25 * 40 = 20.
        double v = mMin + normalized * (mMax - mMin);
        Number n;
        // The output type follows the runtime class of the absolute minimum; integral types are
        // rounded, and Number types not listed come back as Double.
        if (mAbsoluteMin instanceof Integer) {
            n = (int) Math.round(v);
        } else if (mAbsoluteMin instanceof Long) {
            n = Math.round(v);
        } else if (mAbsoluteMin instanceof Float) {
            n = (float) v;
        } else if (mAbsoluteMin instanceof Short) {
            n = (short) Math.round(v);
        } else if (mAbsoluteMin instanceof Byte) {
            n = (byte) Math.round(v);
        } else if (mAbsoluteMin instanceof BigDecimal) {
            // new BigDecimal(double) holds the exact binary value of v, so results such as 0.1
            // carry long expansions.
            n = new BigDecimal(v);
        } else {
            n = v;
        }
        return (T) n;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full offered width; height is 72 pixels unless the spec limits it.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(3 * PADDING, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - 2 * PADDING;
        float cy = getHeight() / 2f;
        mPaint.setColor(Color.LTGRAY);
        mPaint.setStrokeWidth(6);
        canvas.drawLine(PADDING, cy, PADDING + width, cy, mPaint);
        float minX = PADDING + (float) mNormalizedMin * width;
        float maxX = PADDING + (float) mNormalizedMax * width;
        mPaint.setColor(Color.rgb(60, 140, 200));
        canvas.drawLine(minX, cy, maxX, cy, mPaint);
        canvas.drawCircle(minX, cy, PADDING / 2f, mPaint);
        canvas.drawCircle(maxX, cy, PADDING / 2f, mPaint);
    }
}
