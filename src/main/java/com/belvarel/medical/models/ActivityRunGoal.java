/*
 * Run activity goal that stores value and unit and stamps creation time.
 */
package com.belvarel.medical.models;

public class ActivityRunGoal extends ActivityGoal
{
    public ActivityRunGoal(int value, String unit)
    {
        this.value = value;
        this.unit = unit;
        this.setCreatedAt();
    }
}
