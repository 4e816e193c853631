/*
 * Holds a sleep tracker entry whose durations come from JSON in seconds and are turned into
 * minutes, hours and localized display strings. The getters divide totalSleep and the stage fields
 * deep, light, rem and awake by 60 or 3600. makeTime picks minutes or hours for each stage in the
 * tag line. Text is Spanish when the default locale's display language is exactly "español", and
 * English otherwise.
 */
package com.belvarel.medical.models;

import android.net.Uri;

import com.belvarel.medical.R;
import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.util.Locale;

public class Sleep extends Tracker {
    @SerializedName("total_sleep")
    int totalSleep;
    int deep;
    int light;
    int rem;
    int awake;

    @SerializedName("times_woken")
    int timesWoken;

    public void setTimesWoken(int times) {
        this.timesWoken = times;
    }

    public void setTotalSleep(int ts) {
        this.totalSleep = ts;
    }

    public void setDeepSleep(int deep) {
        this.deep = deep;
    }

    public void setLightSleep(int light) {
        this.light = light;
    }

    public void setTotalRem(int rem) {
        this.rem = rem;
    }

    public int getTotalSleep() {
        return this.totalSleep;
    }

    public int getTotalSleepInMinutes() {
        // The cast truncates rather than rounds: 5399 seconds gives 5399 / 60.0 = 89.98, which
        // becomes 89.
        return (int) (this.totalSleep / MINUTES_DENOMINATOR);
    }

    public int getTotalSleepInHours() {
        // Truncates to whole hours, so 26999 seconds (about 7.5 h) returns 7.
        return (int) (this.totalSleep / SLEEP_DENOMINATOR);
    }

    public int getDeepSleep() {
        return this.deep;
    }

    public int getLightSleep() {
        return this.light;
    }

    public int getTotalRem() {
        return this.rem;
    }

    public int getAwake() {
        return this.awake;
    }

    public int getDeepSleepInMinutes() {
        return (int) (this.deep / MINUTES_DENOMINATOR);
    }

    public int getLightSleepInMinutes() {
        return (int) (this.light / MINUTES_DENOMINATOR);
    }

    public int getTotalRemInMinutes() {
        return (int) (this.rem / MINUTES_DENOMINATOR);
    }

    public int getAwakeInMinutes() {
        return (int) (this.awake / MINUTES_DENOMINATOR);
    }

    public int getTimesWoken() {
        return this.timesWoken;
    }

    public String getAwokenAsString() {
        // getDisplayLanguage names the language in the default locale itself, so only a Spanish
        // locale yields "español"; every other language falls through to the English text.
        String lang = Locale.getDefault().getDisplayLanguage();
        return lang.equals("español") ? String.format("Despertado %d veces", timesWoken) : String.format("Woken %d times", timesWoken);
    }

    @Override
    public String getDataAsString() {
        String hrs;
        String hs;
        if (Locale.getDefault().getDisplayLanguage().equals("español")) {
            hrs = " horas, ";
            hs = " veces despierto";
        } else {
            hrs = " hours, ";
            hs = " times awake";
        }
        String hrsText = timesWoken > 1 ? df.format(totalSleep / SLEEP_DENOMINATOR) + (hrs) + timesWoken + (hs) : df.format(totalSleep / SLEEP_DENOMINATOR) + (hrs) + timesWoken + (hs);
        return hrsText;
    }

    @Override
    public String getTypeName() {
        return "Sleep";
    }

    @Override
    public int getTitleID() {
        return R.string.sleep_app_name;
    }

    @Override
    public int getSnapshotIconID() {
        return R.drawable.ic_tracker_sleep;
    }

    /**
     * Returning true makes Tracker.getDateAsString include the hour and minute for sleep entries.
     */
    @Override
    public boolean showTime() {
        return true;
    }

    @Override
    public Uri getImageUri() {
        return Uri.EMPTY;
    }

    @Override
    public int getOnTypeIconResource() {
        return R.drawable.ic_tracker_sleep;
    }

    /**
     * Short card text that shows only the total hours; 27000 seconds gives "7.5 hours".
     */
    public String getDataAsStringForCard() {
        String string;
        if (Locale.getDefault().getDisplayLanguage().equals("español")) {
            string = df.format(totalSleep / SLEEP_DENOMINATOR) + " horas";
        } else {
            string = df.format(totalSleep / SLEEP_DENOMINATOR) + " hours";
        }
        return string;
    }

    /**
     * Below 3600 seconds the stage is shown in minutes from a double division, so 1500 gives "25.0
     * m" and 1530 gives "25.5 m". From one hour up it goes through df, so 5400 gives "1.5 h".
     */
    private String makeTime(int time) {
        String ret;
        if (time < SLEEP_DENOMINATOR) {
            ret = String.valueOf(time / MINUTES_DENOMINATOR) + " m";
        } else {
            ret = df.format(time / SLEEP_DENOMINATOR) + " h";
        }
        return ret;
    }

    @Override
    public String getTagsAsString() {
        String lang = Locale.getDefault().getDisplayLanguage();
        String ret;
        String remTime = makeTime(rem);

        String deepTime = makeTime(deep);

        String lightTime = makeTime(light);

        String awakeTime = makeTime(awake);


        if (lang.equals("español")) {
            ret = "Profundo " + deepTime + "    REM " + remTime + "    Luz " + lightTime + "    Despierto " + awakeTime;
        } else {
            ret = "Deep " + deepTime + "    REM " + remTime + "    Light " + lightTime + "    Awake " + awakeTime;
        }
        return ret;
    }

    private static final double SLEEP_DENOMINATOR = 3600.0;
    private static final double MINUTES_DENOMINATOR = 60.0;
    /**
     * transient keeps Gson from serializing the formatter. The pattern "#.#" prints at most one
     * decimal and drops a trailing zero, so 8.0 hours prints as "8".
     */
    private transient DecimalFormat df = new DecimalFormat("#.#");
}
