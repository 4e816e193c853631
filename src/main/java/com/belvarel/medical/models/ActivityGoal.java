/*
 * Holds a numeric goal with its unit, a server id and a creation stamp; subclass constructors set
 * value and unit, then call setCreatedAt.
 */
package com.belvarel.medical.models;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * This class represents an Activity goal: a value with its unit and
 * the time it was created
 */
public class ActivityGoal implements Deletable {

    @SerializedName("_id")
    private String id;
    
    protected float value;

    protected String unit;
    
    @SerializedName("created_at")
    protected String createdAt;

    /**
     * Deletable interface member
     */
    @Override
    public String getId()
    {
        return id;
    }

    public float getValue()
    {
        return value;
    }

    public void setValue(int value)
    {
        this.value = value;
    }


    /**
     * Stamps the current local time as year-month-day, 'T', hour:minute and a numeric offset such
     * as +0000; seconds are dropped, so goals made within one minute share a stamp.
     */
    public void setCreatedAt()
    {
        TimeZone tz = TimeZone.getDefault();
        // Locale.US keeps the digits ASCII whatever the device locale.
        SimpleDateFormat df = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mmZ", Locale.US);
        df.setTimeZone(tz);
        String time = df.format(new Date());

        this.createdAt = time;
    }
    
    public String getCreatedAt()
    {
        return(this.createdAt);
    }
}
