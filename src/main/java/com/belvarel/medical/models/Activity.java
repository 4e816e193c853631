package com.belvarel.medical.models;

import android.net.Uri;

import com.belvarel.medical.R;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * This class represents an Activity tracker entry, holding the step count,
 * distance and calories burned
 */
public class Activity extends Tracker
{
    @SerializedName("calories_burned")
    double caloriesBurned;
    
    @SerializedName("distance")
    float distance;
    
    @SerializedName("steps")
    int steps;

    public int getSteps()
    {
        return steps;
    }

    public void setSteps(int steps)
    {
        this.steps = steps;
    }

    public void setCaloriesBurned(double caloriesBurned)
    {
        this.caloriesBurned = caloriesBurned;
    }

    public double getCaloriesBurned()
    {
        return caloriesBurned;
    }

    public float getDistance()
    {
        return distance;
    }

    @Override
    public Uri getImageUri()
    {
        return Uri.EMPTY;
    }

    @Override
    public int getOnTypeIconResource()
    {
        return (com.belvarel.medical.R.drawable.ic_tracker_activity);
    }

    @Override
    public String getDataAsString()
    {
        return String.valueOf(steps)+" steps";
    }

    @Override
    public String getTypeName()
    {
        return ("Activity");
    }

    @Override
    public int getTitleID()
    {
        return R.string.activity_app_name;
    }

    @Override
    public int getSnapshotIconID() 
    {
        return R.drawable.ic_tracker_activity;
    }

    @Override
    public boolean showTime()
    {
        return true;
    }

    @Override
    public String toString()
    {
        return String.format("%-24s%-20s", "Steps", steps);
    }
    
    /**
     * Static method to get the latest weeks worth of steps
     * 
     * @param userProfile
     * @param stepEntries
     * @return the entries of the latest week, most recent first
     */
    public static ArrayList<Activity> getWeeksSteps(UserProfile userProfile, ArrayList<Activity> stepEntries)
    {
        // create a new array for the steps
        ArrayList<Activity> weeksSteps = new ArrayList<Activity>();

        // if we have any entries, get the latest weeks worth
        if (stepEntries.size() > 0)
        {
            // sort the entries, most recent first
            Collections.sort(stepEntries);
            // Reversing the ascending sort puts the most recent entry first, which the week scan
            // below relies on.
            Collections.reverse(stepEntries);

            // get the first date; this tells us which day of the week we're on;
            // going back in time the day of the week only decreases until the
            // previous week starts, so we stop once it increases
            Calendar c = Calendar.getInstance();
            c.setTime(stepEntries.get(0).getDate());
            int lastDay = c.get(Calendar.DAY_OF_WEEK);

            // the start (Sunday midnight) of the latest entry's week
            Calendar weekStart = (Calendar) c.clone();
            weekStart.set(Calendar.HOUR_OF_DAY, 0);
            weekStart.set(Calendar.MINUTE, 0);
            weekStart.set(Calendar.SECOND, 0);
            weekStart.set(Calendar.MILLISECOND, 0);
            weekStart.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - lastDay);
            
            // loop through all the entries, look at the day of the week
            for (Activity step : stepEntries)
            {
                // get this entry's day of the week
                c.setTime(step.getDate());
                int localDay = c.get(Calendar.DAY_OF_WEEK);
                
                // if the day of the week is less than or equal to the
                // previous one and the date is not before the week's start,
                // add it to our list -- it's still in the current week
                if (localDay <= lastDay && !step.getDate().before(weekStart.getTime()))
                {
                    weeksSteps.add(step);
                    lastDay = localDay;
                }
                
                // a later day of the week or an earlier date means the previous week has begun, so stop
                else
                {
                    break;
                }
            }
        }
        
        // return the array
        return weeksSteps;
    }

}
