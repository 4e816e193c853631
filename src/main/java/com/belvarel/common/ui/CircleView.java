/*
 * Draws a filled circle, grey until another colour is set, at the centre of the view, with an
 * optional stroked ring of the same radius. Each setter updates a paint or a size and invalidates,
 * so the next draw shows the change.
 */
package com.belvarel.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled circle of a given radius and colour with an optional ring, centred in the view.
 */
public class CircleView extends View {

    private final Paint mFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels; it stays zero until setRadius is called.
     */
    private int mRadius;
    /**
     * Kept apart from the paint's stroke width so onDraw can skip the ring when it is zero.
     */
    private int mBorderWidth;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFill.setColor(Color.GRAY);
        mBorder.setStyle(Paint.Style.STROKE);
    }

    public void setRadius(int radius) {
        mRadius = radius;
        invalidate();
    }

    public void setCircleColor(int color) {
        mFill.setColor(color);
        invalidate();
    }

    public void setBorder(int width, int color) {
        mBorderWidth = width;
        mBorder.setStrokeWidth(width);
        mBorder.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, mRadius, mFill);
        if (mBorderWidth > 0) {
            // The ring is stroked centred on the radius, so half its width lies outside the filled
            // circle.
            canvas.drawCircle(cx, cy, mRadius, mBorder);
        }
    }
}
