/*
 * Holds one weather reading as Gson fills it from JSON. The nested weather and temp objects map
 * onto WeatherDescription and WeatherTemperature, humidity and pressure keep their own key names,
 * and sunrise and sunset stay raw strings. Getters and setters only store and return values.
 */
package com.belvarel.medical.models;

import com.google.gson.annotations.SerializedName;

public class Weather {

    @SerializedName("weather")
    private WeatherDescription weatherDescription;

    @SerializedName("temp")
    private WeatherTemperature weatherTemperature;

    /**
     * Unannotated, so these come from the keys humidity and pressure and stay 0.0 when absent.
     */
    private double humidity;
    private double pressure;

    /**
     * Sunrise and sunset are kept as the text the JSON carries; no conversion to a time happens
     * here.
     */
    @SerializedName("sunrise")
    private String sunriseTimestamp;

    @SerializedName("sunset")
    private String sunsetTimestamp;

    /**
     * No annotation, so Gson fills it from a key named location if one is present.
     */
    private UserLocation location;

    public WeatherDescription getWeatherDescription() {
        return weatherDescription;
    }

    public void setWeatherDescription(WeatherDescription weatherDescription) {
        this.weatherDescription = weatherDescription;
    }

    public WeatherTemperature getWeatherTemperature() {
        return weatherTemperature;
    }

    public void setWeatherTemperature(WeatherTemperature weatherTemperature) {
        this.weatherTemperature = weatherTemperature;
    }

    public double getHumidity() {
        return humidity;
    }

    public void setHumidity(double humidity) {
        this.humidity = humidity;
    }

    public double getPressure() {
        return pressure;
    }

    public void setPressure(double pressure) {
        this.pressure = pressure;
    }

    public String getSunriseTimestamp() {
        return sunriseTimestamp;
    }

    public void setSunriseTimestamp(String sunriseTimestamp) {
        this.sunriseTimestamp = sunriseTimestamp;
    }

    public String getSunsetTimestamp() {
        return sunsetTimestamp;
    }

    public void setSunsetTimestamp(String sunsetTimestamp) {
        this.sunsetTimestamp = sunsetTimestamp;
    }

    public UserLocation getLocation() {
        return location;
    }

    public void setLocation(UserLocation location) {
        this.location = location;
    }
}
