/*
 * Holds contact-us details: name, address, city, state, postal code, phone.
 */
package com.belvarel.medical.models;

public class ContactUs {

    public String name;

    public String address;

    public String city;
    
    public String state;

    public String postal_code;

    public String phone;
    
}
