/*
 * Stand-in for Google Maps' GoogleMap (Play services not served here), written from the app's
 * callers. The map of one MapView: it keeps the markers added to it and its camera. A camera move
 * takes effect at once (no animation); the camera listener hears of it on the main thread
 * afterwards, as when a real animation ends. A tap on a marker in the MapView counts as a tap on
 * its info window.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final MapView mMapView;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<Marker>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRedraw;
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private OnInfoWindowClickListener mOnInfoWindowClickListener;
    private OnCameraChangeListener mOnCameraChangeListener;

    GoogleMap(MapView mapView) {
        mMapView = mapView;
        mRedraw = new Runnable() {
            @Override
            public void run() {
                mMapView.postInvalidate();
            }
        };
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mOnInfoWindowClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mRedraw);
        synchronized (mMarkers) {
            mMarkers.add(marker);
        }
        mRedraw.run();
        return marker;
    }

    public void clear() {
        synchronized (mMarkers) {
            mMarkers.clear();
        }
        mRedraw.run();
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void animateCamera(CameraUpdate update) {
        mCamera = update.applyTo(mCamera);
        mRedraw.run();
        final CameraPosition moved = mCamera;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mOnCameraChangeListener != null) {
                    mOnCameraChangeListener.onCameraChange(moved);
                }
            }
        });
    }

    /** Sets the camera without telling the listener (a restored camera is no move). */
    void restoreCamera(CameraPosition camera) {
        mCamera = camera;
        mRedraw.run();
    }

    public Projection getProjection() {
        return mMapView.projectionFor(mCamera);
    }

    List<Marker> markers() {
        synchronized (mMarkers) {
            return Collections.unmodifiableList(new ArrayList<Marker>(mMarkers));
        }
    }

    void clickInfoWindow(Marker marker) {
        if (mOnInfoWindowClickListener != null) {
            mOnInfoWindowClickListener.onInfoWindowClick(marker);
        }
    }
}
