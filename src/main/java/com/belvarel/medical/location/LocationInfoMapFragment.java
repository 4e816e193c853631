/*
 * Draws one marker at the stored coordinates and animates the camera to them. The coordinates come
 * from the constructor or from setLocation. Drawing runs both in onViewCreated and on every
 * setLocation call, and it is skipped while getMap() returns null, so coordinates set before the
 * view exists are still shown once it is created.
 */
package com.belvarel.medical.location;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The small map on a location's detail screen: one marker at the location, with the camera
 * centred on it.
 */
public class LocationInfoMapFragment extends MapFragment {
    private static final float ZOOM = 14f;

    private double mLatitude;
    private double mLongitude;

    /**
     * The framework recreates fragments through this no-argument constructor. An instance built
     * this way shows 0,0 until setLocation is called.
     */
    public LocationInfoMapFragment() {
    }

    @SuppressLint("ValidFragment")
    public LocationInfoMapFragment(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public void setLocation(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
        showLocation();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLocation();
    }

    private void showLocation() {
        final GoogleMap map = getMap();
        if (map != null) {
            final LatLng position = new LatLng(mLatitude, mLongitude);
            // Clearing first means repeated setLocation calls leave only the newest marker.
            map.clear();
            map.addMarker(new MarkerOptions().position(position));
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, ZOOM));
        }
    }
}
