/*
 * Plain record of a person's name, job, contact and address fields, all public strings, with one
 * helper that joins first and last name with a space.
 */
package com.belvarel.medical.models;

public class Employee
{
    public String first_name;
    public String last_name;
    public String title;
    public String department;
    public String degree;
    public String address;
    public String city;
    public String state;
    public String postal_code;
    public String id;
    public String email;
    public String phone;
    public String location;
    public String specialties;

    public String getFullName()
    {
        return this.first_name + " " + this.last_name;
    }
}
