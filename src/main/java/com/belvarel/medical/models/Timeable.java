/*
 * Contract for items that have a duration, exposed in seconds, in hours and as display text.
 */
package com.belvarel.medical.models;

public interface Timeable {
    double getDurationInSeconds();
    double getDurationInHours();
    String getFormattedDuration();
}
