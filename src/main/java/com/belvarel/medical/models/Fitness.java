/*
 * Models one recorded workout as a Tracker entry, storing duration in seconds and distance in
 * meters and converting on read. The unit shown depends on the attached UserProfile: metric gives
 * kilometers, otherwise miles. getDataAsString combines distance, formatted duration and the
 * lowercased type for display, so it needs both a profile and a non-null type. The is* checks
 * compare the type against fixed labels.
 */
package com.belvarel.medical.models;

import android.net.Uri;

import com.belvarel.medical.R;
import com.google.gson.annotations.SerializedName;

public class Fitness extends Tracker implements Timeable, DistanceMeasurable {

    @SerializedName("start_time")
    private String startTime;
    @SerializedName("duration_in_sec")
    private double duration;
    private String type;
    private double calories;
    private double distance; // in meters

    private static final int SECONDS_TO_HOURS_CONVERSION = 3600;
    /**
     * Miles per meter; 5000 m times this gives about 3.107 mi.
     */
    private static final double METERS_TO_MILES_CONVERSION = 0.000621371;
    private static final int SECONDS_IN_A_MINUTE = 60;
    private static final int METERS_TO_KILOMETERS = 1000;


    @Override
    public String getDataAsString()
    {
        String dist;
        UserProfile up = getUserProfile();
        // getUserProfile must return a profile here; the two-decimal format gives "5.00km" for
        // 5000 m.
        if (up.isMetric()) {
            dist = String.format("%.2fkm", getDistanceInKilometers());
        } else {
            dist = String.format("%.2fmi", getDistanceInMiles());
        }

        String out = String.format("%s  %s   %s", dist, this.getFormattedDuration(), this.type.toLowerCase());
        return out;
    }

    @Override
    public int getSnapshotIconID()
    {
        return R.drawable.ic_tracker_activity;
    }

    @Override
    public String getTypeName()
    {
        return "Activity";
    }

    @Override
    public int getTitleID() {
        return R.string.activity_app_name;
    }

    public boolean showTime() {
        return true;
    }
    
    public void setType(String t) {
        type = t;
    }
    
    public String getType() {
        return type;
    }

    /**
     * Splits whole seconds into hours, minutes and seconds; the cast binds before %, so fractional
     * seconds are dropped. Example 3725 s: hours is 1.03 and prints "1 h ", 3725 % 3600 = 125
     * leaves 5 s and 2 m, giving "1 h 2m 5s". Under an hour the hour part is left out.
     */
    public String getFormattedDuration() {
        double hours;
        int minutes;
        int seconds;
        String hrOut = "";

        hours = duration / SECONDS_TO_HOURS_CONVERSION;
        minutes = (int) duration % SECONDS_TO_HOURS_CONVERSION;
        seconds = minutes % SECONDS_IN_A_MINUTE;
        minutes = minutes / SECONDS_IN_A_MINUTE;

        if (hours >= 1) {
            hrOut = (int)hours + " h ";
        }

        return hrOut + minutes + "m " + seconds + "s";
    }
    
    public void setDuration(double d) {
        this.duration = d;
    }

    public double getDurationInHours() {
    	double out;
    	out = this.duration / SECONDS_TO_HOURS_CONVERSION;
    	return out;
    }

    public double getDurationInSeconds() {
    	return this.duration;
    }

    @Override
    public Uri getImageUri() {
        return Uri.EMPTY;
    }

    @Override
    public int getOnTypeIconResource() {
        return R.drawable.ic_tracker_activity;
    }

    public void setDistance(double mDistance) {
        this.distance = mDistance;
    }

    /**
     * Without a profile this falls back to miles; 5000 m gives 5.0 with a metric profile and about
     * 3.107 otherwise.
     */
    public double getDistance() {

        return getUserProfile() != null ?
                (getUserProfile().isMetric() ? getDistanceInKilometers() : getDistanceInMiles())
        :
                getDistanceInMiles();
    }

    public double getDistanceInMiles() {
        return this.distance * METERS_TO_MILES_CONVERSION;
    }

    public double getDistanceInKilometers() {
        return this.distance / METERS_TO_KILOMETERS;
    }

    public double getDistanceInMeters() {
        return this.distance;
    }

    public void setCalories(double mCalories) {
        this.calories = mCalories;
    }

    public double getCalories() {
        return this.calories;
    }

    /**
     * These checks need a non-null type and match the label exactly and case-sensitively, so
     * "running" is not Running.
     */
    public boolean isRunning() {
        return this.type.equals("Running");
    }

    public boolean isWalking() {
        return this.type.equals("Walking");
    }

    public boolean isSwimming() {
        return this.type.equals("Swimming");
    }

    public boolean isCycling() {
        return this.type.equals("Cycling");
    }

    public boolean isMountainBiking() {
        return this.type.equals("Mountain Biking");
    }

    public boolean isHiking() {
        return this.type.equals("Hiking");
    }

    public boolean isDownHillSkiing() {
        return this.type.equals("Downhill Skiing");
    }

    public boolean isCrossCountrySkiing() {
        return this.type.equals("Cross-country Skiing");
    }

    public boolean isSnowboarding() {
        return this.type.equals("Snowboarding");
    }

    public boolean isSkating() {
        return this.type.equals("Skating");
    }

    public boolean isRowing() {
        return this.type.equals("Rowing");
    }

    public boolean isElliptical() {
        return this.type.equals("Elliptical");
    }

    public boolean isOther() {
        return this.type.equals("Other");
    }

}
