/*
 * Plain data holder for a building's id, name, info and image.
 */
package com.belvarel.medical.models;

public class Building {
    public String id;
    public String name;
    public String info;
    public String image;
}
