/*
 * A tracker entry holding blood pressure (systolic over diastolic) and resting pulse, read from
 * JSON where the pulse arrives as resting_heartrate. Its Tracker overrides supply the
 * blood-pressure icon and title string, plus a display string that shows only the readings
 * present.
 */
package com.belvarel.medical.models;

import android.net.Uri;

import com.belvarel.medical.R;
import com.google.gson.annotations.SerializedName;

/**
 * This class represents a Cardiovascular entry; Cardiovascular entries hold
 * a person's heart rate and blood pressure
 */
public class Cardio extends Tracker {

    private int systolic;
    
    private int diastolic;
    
    @SerializedName("resting_heartrate")
    private int pulse;
    
    public int getSystolic()
    {
        return systolic;
    }
    
    public void setSystolic(int systolic)
    {
        this.systolic = systolic;
    }
    
    public int getDiastolic()
    {
        return diastolic;
    }
    
    public void setDiastolic(int diastolic)
    {
        this.diastolic = diastolic;
    }
    
    public int getPulse()
    {
        return pulse;
    }
    
    public void setPulse(int pulse)
    {
        this.pulse = pulse;
    }

    @Override
    public Uri getImageUri() {
        
        return Uri.EMPTY;
    }
    @Override
    public int getOnTypeIconResource()
    {
        return(com.belvarel.medical.R.drawable.ic_tracker_blood_pressure);
    }
    
    @Override
    public String getTypeName()
    {
        return ("Cardio");
    }
    
    @Override
    public int getTitleID()
    {
        return R.string.pressure_app_name;
    }

    @Override
    public String getDataAsString()
    {
        // All three readings positive gives, for example, "120 / 80  72 bpm".
        if ((pulse > 0 && systolic > 0 && diastolic > 0))
        {
            return String.format("%d / %d  %d bpm", systolic, diastolic, pulse);
        }
        else if (systolic > 0 && diastolic > 0 && pulse <= 0)
        {
            return String.format("%d / %d", systolic, diastolic);
        }
        else
        {
            // Every other case shows the pulse alone, including a missing pressure: 120 over 0
            // with pulse 72 gives "72 bpm", and all zeros give "0 bpm".
            return String.format("%d bpm", pulse);
        }
    }

    @Override
    public int getSnapshotIconID()
    {
        return R.drawable.ic_tracker_blood_pressure;
    }

    @Override
    public boolean showTime()
    {
        return true;
    }
    
    @Override
    public String toString()
    {
        // Ignores the pulse and always prints the pressure pair.
        return String.format("%d / %d", systolic, diastolic);
    }

}
