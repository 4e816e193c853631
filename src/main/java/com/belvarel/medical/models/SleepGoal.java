/*
 * Holds a sleep goal in minutes with a creation stamp; Gson reads and writes them under the keys
 * sleep_goal and created_at.
 */
package com.belvarel.medical.models;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SleepGoal {
    @SerializedName("sleep_goal")
    private int minutes;

    @SerializedName("created_at")
    private String createdAt;

    public int getMinutes(){
        return minutes;
    }

    public void setSleep(int minutes) {
        this.minutes = minutes;
    }

    /**
     * Stamps the current time in the device zone with minute precision and a numeric offset;
     * Locale.US keeps the digits and separators fixed whatever the user's locale.
     */
    public void setCreatedAt(){
        TimeZone tz = TimeZone.getDefault();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mmZ", Locale.US);
        df.setTimeZone(tz);
        createdAt = df.format(new Date());
    }

    public String getCreatedAt(){
        return createdAt;
    }
}
