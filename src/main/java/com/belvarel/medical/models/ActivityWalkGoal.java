/*
 * Walk activity goal that stores value and unit and stamps creation time.
 */
package com.belvarel.medical.models;

public class ActivityWalkGoal extends ActivityGoal
{
    public ActivityWalkGoal(int value, String unit)
    {
        this.value = value;
        this.unit = unit;
        this.setCreatedAt();
    }
}
