/*
 * Plain data holder for a physician record. getFullName joins first and last name with a space,
 * and a null part appears as the text "null".
 */
package com.belvarel.medical.physician;

import java.util.ArrayList;

public class Physician {
    public String id;
    public String url;
    public String first_name;
    public String last_name;
    public String email;
    public String degree;
    public String phone;
    public String phone_ext;
    public String fax;
    public String image_url;
    ArrayList<PhysicianPractice> practices;

    public String getFullName() {
        return first_name + " " + last_name;
    }
}
