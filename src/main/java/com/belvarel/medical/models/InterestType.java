/*
 * Implementers supply a type string and three layout resource IDs: grid, checked grid and root.
 */
package com.belvarel.medical.models;

public interface InterestType {

    String getType();

    int getGridLayout();

    int getGridLayoutChecked();

    int getRootLayout();
}
