/*
 * Tracker entry for one glucose reading, shown with mg/dl appended and given fixed glucose icon
 * and title resources; the image URI is always empty.
 */
package com.belvarel.medical.models;

import android.net.Uri;

import com.belvarel.medical.R;

public class Glucose extends Tracker {

    private double glucose;

    public double getGlucose() {
        return glucose;
    }

    public void setGlucose(double g) {
        this.glucose = g;
    }

    @Override
    public Uri getImageUri() {
        return Uri.EMPTY;
    }

    @Override
    public int getOnTypeIconResource()
    {
        return R.drawable.ic_tracker_glucose;
    }

    @Override
    public String getDataAsString()
    {
        // String.valueOf on a double always shows a decimal part, so 110 displays as "110.0
        // mg/dl".
        String out = String.valueOf(this.glucose) + " mg/dl";
        return out;
    }

    @Override
    public String getTypeName()
    {
        return "Glucose";
    }

    @Override
    public int getTitleID() {
        return R.string.glucose_app_name;
    }

    @Override
    public int getSnapshotIconID()
    {
        return R.drawable.ic_tracker_glucose;
    }

    public boolean showTime() {
        return true;
    }

}
