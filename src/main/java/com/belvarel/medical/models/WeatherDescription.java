package com.belvarel.medical.models;

/**
 * The "weather" part of a weather report: a short title such as "Clouds" and a longer description.
 */
public class WeatherDescription {

    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
