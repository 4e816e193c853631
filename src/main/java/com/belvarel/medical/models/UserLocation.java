/*
 * A mutable holder with getters and setters for coordinates and geocoded place names. Because it
 * implements Serializable, it can be put into an Intent extra or Bundle whole.
 */
package com.belvarel.medical.models;

import java.io.Serializable;

/**
 * Where the user is: coordinates, and the country and region a reverse geocode gave.
 */
public class UserLocation implements Serializable {

    /**
     * Latitude and longitude default to 0. From these fields alone, a location that was never set
     * cannot be told apart from the real point 0,0.
     */
    private double lat;
    private double lng;
    private String country;
    private String name;
    private String state;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
