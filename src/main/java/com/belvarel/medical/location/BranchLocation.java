/*
 * Holds one branch location, filled either by Gson from JSON, where postal_code maps to
 * postalCode, or by the full constructor. It is matched against care team IDs through the
 * Filterable interface.
 */
package com.belvarel.medical.location;

import com.belvarel.medical.models.CareTeamMember;
import com.belvarel.medical.models.Filterable;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BranchLocation implements Filterable, Serializable {

    String id;
    String website;
    String city;
    String specialty;
    String phone;
    String address;
    @SerializedName("postal_code")
    String postalCode;
    String name;
    String state;
    double latitude;
    double longitude;

    /**
     * Straight-line distance in meters from a geocoded address, written by ListSearchFragment; it
     * stays 0 until set.
     */
    double distance;
    /**
     * False after either constructor.
     */
    boolean grouped;

    public boolean isGrouped() {
        return grouped;
    }

    public void setGrouped(boolean grouped) {
        this.grouped = grouped;
    }

    public BranchLocation () {}

    public BranchLocation (String id, String website, String city, String specialty, String phone,
                           String address, String postalCode, String name, String state, double latitude, double longitude) {
        this.id = id;
        this.website = website;
        this.city = city;
        this.specialty = specialty;
        this.phone = phone;
        this.address = address;
        this.postalCode = postalCode;
        this.name = name;
        this.state = state;
        this.latitude = latitude;
        this.longitude = longitude;
        this.grouped = false;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public boolean isMemberOf(ArrayList<String> careTeamIds) {
        // Membership is decided by CareTeamMember.isCareTeamMember with this location.
        return CareTeamMember.isCareTeamMember(this, careTeamIds);
    }

    @Override
    public String toString() {
        // The name is the text form, so this returns null when no name was given.
        return name;
    }
}
