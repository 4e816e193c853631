/*
 * Holds one practice location's contact and address fields; getAddress() joins the address parts
 * into a single line.
 */
package com.belvarel.medical.physician;

public class PhysicianPractice {
  String city;
  String country;
  String email;
  String fax;
  String id;
  String name;
  String phone;
  String phone_ext;
  String postal_code;
  String schedule;
  String specialties;
  String state;
  String street_address_1;
  String street_address_2;
  String url;

  public String getAddress() {
    // Null parts are dropped along with their separators; street "1 Main St", city "Springfield"
    // and state "NJ" give "1 Main St Springfield, NJ ".
    return (street_address_1 == null ? "" : street_address_1 + " ") + (street_address_2 == null ? "" : street_address_2 + " ") + (city == null ? "" : city + ", ") + (state == null ? "" : state + " ") + (postal_code == null ? "" : postal_code);
  }

}
