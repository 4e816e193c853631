/*
 * Stand-in for Google Maps' MapView (Play services not served here), written from the app's
 * callers: a View with one GoogleMap (getMap()), which draws a plain backdrop with the visible
 * markers as dots in their hue and their titles, and turns a tap near a marker into an info-window
 * click. The camera is kept across onSaveInstanceState/onCreate; the other lifecycle calls have
 * nothing to do.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends View {

    private static final String KEY_CAMERA = "com.google.android.gms.maps.MapView.camera";

    private final GoogleMap mMap;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mMap = new GoogleMap(this);
        setClickable(true);
    }

    public GoogleMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState != null ? savedInstanceState.getDoubleArray(KEY_CAMERA) : null;
        if (camera != null) {
            mMap.restoreCamera(new CameraPosition(new LatLng(camera[0], camera[1]),
                    (float) camera[2], (float) camera[3], (float) camera[4]));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = mMap.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[] {camera.target.latitude, camera.target.longitude,
                camera.zoom, camera.tilt, camera.bearing});
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    /** Before layout the view has no size: one 256 dp tile stands in for it. */
    Projection projectionFor(CameraPosition camera) {
        int tile = Math.round(256 * mDensity);
        int width = getWidth() > 0 ? getWidth() : tile;
        int height = getHeight() > 0 ? getHeight() : tile;
        return new Projection(camera, width, height, mDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(229, 227, 223));
        Projection projection = projectionFor(mMap.getCameraPosition());
        float radius = 6 * mDensity;
        mPaint.setTextSize(12 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (Marker marker : mMap.markers()) {
            if (!marker.isVisible()) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.HSVToColor(new float[] {marker.getIcon().getHue(), 0.9f, 0.9f}));
            canvas.drawCircle(p.x, p.y, radius, mPaint);
            if (marker.getTitle() != null) {
                mPaint.setColor(Color.DKGRAY);
                canvas.drawText(marker.getTitle(), p.x, p.y - radius * 1.5f, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Marker tapped = markerAt(event.getX(), event.getY());
            if (tapped != null) {
                mMap.clickInfoWindow(tapped);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /** The visible marker nearest to (x, y), within 24 dp, or null. */
    private Marker markerAt(float x, float y) {
        Projection projection = projectionFor(mMap.getCameraPosition());
        float best = 24 * mDensity;
        Marker nearest = null;
        for (Marker marker : mMap.markers()) {
            if (!marker.isVisible()) {
                continue;
            }
            Point p = projection.toScreenLocation(marker.getPosition());
            float distance = (float) Math.hypot(p.x - x, p.y - y);
            if (distance <= best) {
                best = distance;
                nearest = marker;
            }
        }
        return nearest;
    }
}
