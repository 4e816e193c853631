package com.belvarel.medical.models;

/**
 * The "temp" part of a weather report, in degrees Celsius; shown in Fahrenheit for non-metric
 * profiles.
 */
public class WeatherTemperature {

    private double current;
    private double min;
    private double max;

    public double getCurrent() {
        return current;
    }

    public int getLocalizedCurrent(UserProfile userProfile) {
        if (userProfile != null && !userProfile.isMetric()) {
            return (int) Math.round(current * 9 / 5 + 32);
        }
        return (int) Math.round(current);
    }
}
