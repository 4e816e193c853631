/*
 * Lets callers read one distance in miles, kilometers, meters, or in a unit the implementer
 * chooses.
 */
package com.belvarel.medical.models;

public interface DistanceMeasurable {

    // units
    abstract public double getDistanceInMiles();
    abstract public double getDistanceInKilometers();
    abstract public double getDistanceInMeters();
    abstract public double getDistance();
}
