/*
 * Declares a single getter for a string identifier of the implementing object.
 */
package com.belvarel.medical.models;

public interface Deletable
{
    public String getId();
}
