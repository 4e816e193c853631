/*
 * A tracker entry that stores weight in kilograms. getLocalizedWeight and setLocalizedWeight
 * convert to and from pounds when the profile is non-metric, and treat a null profile as metric.
 * getDataAsString uses the profile from getUserProfile. The other overrides return fixed icon,
 * title and type values.
 */
package com.belvarel.medical.models;

import android.net.Uri;

import com.belvarel.medical.R;

import java.util.Locale;

/**
 * A weight entry; the weight is kept in kilograms and shown in the profile's units.
 */
public class Weight extends Tracker {

    /**
     * Pounds in one kilogram; WeightGoal uses the same factor.
     */
    public static final double LBS_PER_KG = 2.20462;

    private double weight;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getLocalizedWeight(UserProfile userProfile) {
        if (userProfile != null && !userProfile.isMetric()) {
            // For example, 70 kg is returned as 70 × 2.20462 = 154.3234 lb.
            return weight * LBS_PER_KG;
        }
        return weight;
    }

    public void setLocalizedWeight(UserProfile userProfile, double localizedWeight) {
        if (userProfile != null && !userProfile.isMetric()) {
            // Pound input is converted back before storing, so 150 lb is stored as about 68.04 kg.
            this.weight = localizedWeight / LBS_PER_KG;
        } else {
            this.weight = localizedWeight;
        }
    }

    @Override
    public Uri getImageUri() {
        return Uri.EMPTY;
    }

    @Override
    public int getOnTypeIconResource() {
        return R.drawable.ic_easy_add_weight;
    }

    @Override
    public String getDataAsString() {
        UserProfile userProfile = getUserProfile();
        String unit = userProfile != null && !userProfile.isMetric() ? "lbs" : "kg";
        // Rounds to one decimal with a dot separator; 70 kg for a non-metric profile becomes
        // "154.3 lbs".
        return String.format(Locale.US, "%.1f %s", getLocalizedWeight(userProfile), unit);
    }

    @Override
    public String getTypeName() {
        return "Weight";
    }

    @Override
    public int getTitleID() {
        return R.string.weight_app_name;
    }

    @Override
    public int getSnapshotIconID() {
        return R.drawable.ic_easy_add_weight;
    }

    @Override
    public boolean showTime() {
        return true;
    }
}
