package com.belvarel.medical.models;

import android.content.Context;
import android.net.Uri;

import com.belvarel.medical.R;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Tracker entry for a headache. Gson reads stress, pain, regions and duration from the JSON keys
 * named in the annotations.
 */
public class Headache extends Tracker {

    public static final String BACK = "back";
    public static final String FACE = "face";
    public static final String FORE = "fore";
    public static final String NECK = "neck";

    @SerializedName("stress_level")
    double stress;

    double pain;

    @SerializedName("pain_location")
    ArrayList<String> regions;

    @SerializedName("duration")
    String durationRange;

    @Override
    public Uri getImageUri() {
        // Headache entries have no attached image.
        return Uri.EMPTY;
    }

    @Override
    public int getOnTypeIconResource() {
        return R.drawable.ic_tracker_headache;
    }

    /**
     * Stress information. Value ranges from 0 (no stress) to 1 (extreme stress).
     *
     * @return The stress
     */
    public double getStress() {
        return stress;
    }

    /**
     * Stress information. Value ranges from 0 (no stress) to 1 (extreme stress).
     *
     * @param stress The stress
     */
    public void setStress(double stress) {
        this.stress = stress;
    }

    /**
     * Pain information. Value ranges from 0 (no pain) to 1 (worst pain).
     *
     * @return The pain
     */
    public double getPain() {
        return pain;
    }

    /**
     * Pain information. Value ranges from 0 (no pain) to 1 (worst pain).
     *
     * @param pain The pain
     */
    public void setPain(double pain) {
        this.pain = pain;
    }

    /**
     * Regions of pain. Valid values are fore, back, neck, and face.
     *
     * @return The regions
     */
    public ArrayList<String> getRegions() {
        return regions;
    }

    /**
     * Regions of pain. Valid values are fore, back, neck, and face.
     *
     * @param regions The regions
     */
    public void setRegions(ArrayList<String> regions) {
        this.regions = regions;
    }

    /**
     * The duration of the headache, followed by " hours".
     *
     * @return The duration
     */
    public String getDurationRange() {
        // Appends the unit on every read, so a null field yields "null hours". Passing this result
        // back to setDurationRange would store the suffix twice.
        return durationRange + " hours";
    }

    /**
     * The duration of the headache.
     *
     * @param duration The duration
     */
    public void setDurationRange(String duration) {
        this.durationRange = duration;
    }

    @Override
    public String getDataAsString() {
        // Ten bands of width 0.1 checked in ascending order, so each branch covers [prev, limit).
        // For example, pain 0.35 fails the checks below 0.1, 0.2 and 0.3 and returns "tolerable".
        // Negative values fall into "no pain".
        if (pain < 0.1) {
            return "I have no pain";
        } else if (pain < 0.2) {
            return "I have a very mild headache";
        } else if (pain < 0.3) {
            return "I have an uncomfortable headache";
        } else if (pain < 0.4) {
            return "I have a tolerable headache";
        } else if (pain < 0.5) {
            return "I have a distressing headache";
        } else if (pain < 0.6) {
            return "I have a very distressing headache";
        } else if (pain < 0.7) {
            return "I have an intense headache";
        } else if (pain < 0.8) {
            return "I have a very intense headache";
        } else if (pain < 0.9) {
            return "I have an excruciating headache";
        }

        // Reached for pain of 0.9 and above, including values over 1. A NaN also ends up here,
        // because every comparison with NaN is false.
        return "I am in unimaginable pain";
    }

    @Override
    public String getTypeName() {
        return "Headache";
    }

    @Override
    public int getTitleID() {
        // Title resource is the migraine name even though the type name is "Headache".
        return R.string.migraine_app_name;
    }

    @Override
    public int getSnapshotIconID() {
        return R.drawable.ic_tracker_headache;
    }

    @Override
    public boolean showTime() {
        return true;
    }

    public static String getStringValueOfStress(Context context, double stress) {
        // Three bands: below 0.33 is low, below 0.67 is moderate, and anything else is severe. For
        // example, 0.5 gives moderate.
        if (stress < .33) {
            return context.getString(R.string.low_stress);
        } else if (stress < .67) {
            return context.getString(R.string.moderate_stress);
        }

        return context.getString(R.string.severe_stress);
    }
}
