package com.belvarel.medical.models;

import android.content.Context;
import android.net.Uri;

import com.belvarel.medical.R;
import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang.StringUtils;

/**
 * Mood tracker entry. Happiness, anxiety and energy are fractions from 0 to 1, while sleep and
 * exercise are free strings.
 */
public class Mood extends Tracker {

    @SerializedName("happiness_level")
    double happiness;

    @SerializedName("anxiety_level")
    double anxiety;

    double energy;

    private String sleep;

    private String exercise;

    String notes;

    @Override
    public Uri getImageUri() {
        return Uri.EMPTY;
    }

    @Override
    public int getOnTypeIconResource() {
        // The icon follows the current happiness band, so it changes whenever happiness is set.
        return getSnapshotIconID();
    }

    /**
     * Happiness information. Value ranges over ten levels:
     * less than 0.1 = severe depressed mood
     * less than 0.2 = depressed mood
     * less than 0.3 = very sad mood
     * less than 0.4 = slightly sad mood
     * less than 0.5 = 'so-so' mood
     * less than 0.6 = okay mood
     * less than 0.7 = good mood
     * less than 0.8 = very good mood
     * less than 0.9 = great mood
     * 0.9 and above = supremely great mood
     *
     * @return The happiness
     */
    public double getHappiness() {
        return happiness;
    }

    /**
     * Happiness information. Value ranges (see above) from 0(extremely depressed) to 1.0(very happy).
     *
     * @param happiness The happiness
     */
    public void setHappiness(double happiness) {
        this.happiness = happiness;
    }

    /**
     * Anxiety information. Value ranges from 0(no anxiety) to 1.0(severe anxiety).
     *
     * @return The anxiety
     */
    public double getAnxiety() {
        return anxiety;
    }

    /**
     * Anxiety information. Value ranges from 0(no anxiety) to 1.0(severe anxiety).
     *
     * @param anxiety The anxiety
     */
    public void setAnxiety(double anxiety) {
        this.anxiety = anxiety;
    }

    /**
     * Energy information. Value ranges from 0(no energy) to 1.0(enormous energy).
     *
     * @return The energy
     */
    public double getEnergy() {
        return energy;
    }

    /**
     * Energy information. Value ranges from 0(no energy) to 1.0(enormous energy).
     *
     * @param energy The energy
     */
    public void setEnergy(double energy) {
        this.energy = energy;
    }

    /**
     * Free-form note.
     *
     * @return The notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     * Free-form note.
     *
     * @param notes The notes
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    public static String getStringValueOfHappiness(Context context, double value) {
        // Higher happiness means less depression. Below 0.33 maps to severe, below 0.67 to
        // moderate, and anything else to low.
        if (value < .33) {
            return context.getString(R.string.severe_depression);
        } else if (value < .67) {
            return context.getString(R.string.moderate_depression);
        } else {
            return context.getString(R.string.low_depression);
        }
    }

    /**
     * Inverse of getStringValueOfHappiness, comparing text without regard to case. Each label maps
     * to a value inside its own band: severe gives 0.3, moderate 0.6, and anything else, including
     * null or an unmatched string, gives 1.0. Changing a string resource changes which text
     * matches.
     */
    public static double getDoubleValueOfHappiness(Context context, String value) {
        if (StringUtils.equalsIgnoreCase(value, context.getString(R.string.severe_depression))) {
            return 0.3d;
        } else if (StringUtils.equalsIgnoreCase(value, context.getString(R.string.moderate_depression))) {
            return 0.6d;
        } else {
            return 1.0d;
        }
    }

    public static String getStringValueOfAnxiety(Context context, double value) {
        // Same three bands as stress: below 0.33 is low, below 0.67 moderate, and the rest high.
        if (value < .33) {
            return context.getString(R.string.low_anxiety);
        } else if (value < .67) {
            return context.getString(R.string.moderate_anxiety);
        } else {
            return context.getString(R.string.high_anxiety);
        }
    }

    /**
     * Sleep information.
     *
     * @return The sleep
     */
    public String getSleep() {
        return sleep;
    }

    /**
     * Sleep information.
     *
     * @param sleep The sleep
     */
    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public static String getStringValueOfEnergy(Context context, double value) {
        // Below 0.33 is low energy, below 0.67 moderate, and 0.67 and above high.
        if (value < .33) {
            return context.getString(R.string.mymood_low_energy);
        } else if (value < .67) {
            return context.getString(R.string.mymood_moderate_energy);
        } else {
            return context.getString(R.string.mymood_high_energy);
        }
    }


    /**
     * Minutes of exercise.
     *
     * @return The exercise
     */
    public String getExercise() {
        return exercise;
    }

    /**
     * Minutes of exercise
     *
     * @param exercise The exercise
     */
    public void setExercise(String exercise) {
        this.exercise = exercise;
    }

    public static String getStringValueOfExercise(Context context, String value) {
        // The value is inserted as-is into the format resource, which must take a single %s
        // argument. For example, "30" is inserted unchanged, and a null value appears as "null".
        return String.format(context.getString(R.string.x_minutes_of_exercise), value);
    }

    @Override
    public String getTypeName() {
        return "Mood";
    }

    @Override
    public int getTitleID() {
        return R.string.mymood;
    }

    @Override
    public int getSnapshotIconID() {
        // Ten icons in steps of 0.1. For example, happiness 0.45 gives mood_4. Negative values
        // give mood_0, and values of 0.9 and above, or NaN, give mood_9. The initial 0 is always
        // overwritten.
        int iconResource = 0;

        if (happiness < 0.1) {
            iconResource = R.drawable.ic_tracker_mood_0;
        } else if (happiness < 0.2) {
            iconResource = R.drawable.ic_tracker_mood_1;
        } else if (happiness < 0.3) {
            iconResource = R.drawable.ic_tracker_mood_2;
        } else if (happiness < 0.4) {
            iconResource = R.drawable.ic_tracker_mood_3;
        } else if (happiness < 0.5) {
            iconResource = R.drawable.ic_tracker_mood_4;
        } else if (happiness < 0.6) {
            iconResource = R.drawable.ic_tracker_mood_5;
        } else if (happiness < 0.7) {
            iconResource = R.drawable.ic_tracker_mood_6;
        } else if (happiness < 0.8) {
            iconResource = R.drawable.ic_tracker_mood_7;
        } else if (happiness < 0.9) {
            iconResource = R.drawable.ic_tracker_mood_8;
        } else {
            iconResource = R.drawable.ic_tracker_mood_9;
        }
        return iconResource;

    }

    @Override
    public String getDataAsString() {
        // Uses the same bands as getSnapshotIconID, so the text and the icon always agree.
        if (happiness < 0.1) {
            return "I feel severely depressed";
        } else if (happiness < 0.2) {
            return "I feel depressed";
        } else if (happiness < 0.3) {
            return "I feel very sad";
        } else if (happiness < 0.4) {
            return "I feel slightly sad";
        } else if (happiness < 0.5) {
            return "I feel so-so";
        } else if (happiness < 0.6) {
            return "I feel okay";
        } else if (happiness < 0.7) {
            return "I feel good";
        } else if (happiness < 0.8) {
            return "I feel very good";
        } else if (happiness < 0.9) {
            return "I feel great";
        }
        // Happiness of 0.9 and above, or NaN.
        return "I feel supremely great";
    }

    @Override
    public boolean showTime() {
        return true;
    }
}
