/*
 * Holds a place as optional city, state, ZIP code and coordinates, built either from an Android
 * location fix or empty. Equality depends on the argument: another Location matches by ZIP code
 * alone, while an Android location matches when it lies within 1000 meters of this one's
 * coordinates. hashCode uses only the ZIP code, in step with the Location-to-Location rule. The
 * coordinate getters report missing values as 0.0.
 */
package com.belvarel.medical.location.deprecated;

import java.io.Serializable;

public class Location implements Serializable
{

    private static final long serialVersionUID = 4872458472285503373L;

    private String zipCode = null;

    private String city = null;

    private String state = null;

    private Double latitude = null;

    private Double longitude = null;

    /**
     * A null fix yields coordinates 0.0, 0.0 rather than null, so the radius comparison still runs
     * for such an instance.
     */
    public Location(android.location.Location location)
    {
        if (location == null)
        {
            this.latitude = 0.0;
            this.longitude = 0.0;
        }
        else
        {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }
    
    /**
     * Leaves every field null, so toString prints "null, null  null", and while the coordinates
     * stay null, matching an Android location returns false.
     */
    public Location() {}

    @Override
    public String toString()
    {
        // Unset parts print as "null", and the coordinate pair follows the ZIP code with no space
        // between them.
        String retval = city + ", " + state + "  " + zipCode;
        if (latitude != null && longitude != null)
        {
            retval = retval + "(" + latitude + ", " + longitude + ")";
        }
        return retval;
    }

    public Double getLatitude()
    {
        return (latitude == null ? 0.0 : latitude);
    }

    public Double getLongitude()
    {
        return (longitude == null ? 0.0 : longitude);
    }

    public String getZipCode()
    {
        return zipCode;
    }

    /**
     * This method will compare the location to a android.location.Location
     * instance; this method will return true if the two locations are within
     * the given radius in meters, otherwise false is returned
     */
    private boolean equals(android.location.Location loc2, float radiusMeters)
    {
        boolean retval = false;

        if (latitude != null && longitude != null)
        {
            Location loc1 = this;
            // A temporary platform Location carries this object's coordinates so that distanceTo
            // can measure meters; "temp" is only a provider label.
            android.location.Location location1 = new android.location.Location("temp");
            location1.setLatitude(loc1.latitude);
            location1.setLongitude(loc1.longitude);
            float distance = loc2.distanceTo(location1);
            if (distance <= radiusMeters)
            {
                retval = true;
            }
        }

        return retval;
    }

    @Override
    public boolean equals(Object other)
    {
        if (other instanceof Location)
        {
            Location l = (Location) other;
            // Two Locations with the same ZIP code are equal even if their coordinates differ, and
            // two with null ZIP codes are equal.
            return (zipCode == null ? l.getZipCode() == null : zipCode.equals(l.getZipCode()));
        }
        else if (other instanceof android.location.Location)
        {
            return equals((android.location.Location) other, 1000);
        }
        // Any other argument falls back to identity comparison.
        return super.equals(other);
    }

    @Override
    public int hashCode()
    {
        return (zipCode == null ? 0 : zipCode.hashCode());
    }

}
