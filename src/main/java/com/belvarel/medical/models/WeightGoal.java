/*
 * A weight goal stored in kilograms. Pound input from non-metric profiles is converted with
 * Weight's factor. Gson maps the id and timestamp to "_id" and "created_at", and createdAt stays
 * null until setCreatedAt stamps the current time.
 */
package com.belvarel.medical.models;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A weight goal in kilograms plus its creation time, sent as JSON.
 */
public class WeightGoal implements Deletable {

    @SerializedName("_id")
    private String id;

    private double weight;

    @SerializedName("created_at")
    private String createdAt;

    @Override
    public String getId() {
        return id;
    }

    public double getWeight() {
        return weight;
    }

    public void setLocalizedWeight(UserProfile userProfile, double localizedWeight) {
        if (userProfile != null && !userProfile.isMetric()) {
            this.weight = localizedWeight / Weight.LBS_PER_KG;
        } else {
            this.weight = localizedWeight;
        }
    }

    public void setCreatedAt() {
        TimeZone tz = TimeZone.getDefault();
        // The pattern keeps minute precision plus a numeric offset such as -0500, taken from the
        // device's default time zone. Locale.US keeps the digits ASCII.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.US);
        df.setTimeZone(tz);
        createdAt = df.format(new Date());
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
