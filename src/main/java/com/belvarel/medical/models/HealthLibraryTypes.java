/*
 * Pairs a type key with its title, package-visible, with no accessors.
 */
package com.belvarel.medical.models;

public class HealthLibraryTypes {

    String type;
    String title;

}
