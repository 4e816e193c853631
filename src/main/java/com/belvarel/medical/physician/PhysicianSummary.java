/*
 * Holds one physician's fields as read from the server, and supplies the id and care-team
 * membership test required by Filterable.
 */
package com.belvarel.medical.physician;

import com.belvarel.medical.models.CareTeamMember;
import com.belvarel.medical.models.Filterable;

import java.util.ArrayList;

public class PhysicianSummary implements Filterable {
  public String id;
  public String first_name;
  public String last_name;
  public String fax;
  public String practices;
  public String specialties;
  public String degree;
  public String image_url;
  public String name;
  public String phone;
  public String phone_ext;
  public String email;
  public String url;
  public String membership;
  public ArrayList<PhysicianPractice> physician_practices;

  public boolean isAtlanticMedicalGroupMember() {
    // Any non-null membership counts, including an empty string.
    return membership != null;
  }

  @Override
  public String toString() {
    // Returns the name field, not first_name and last_name, and may return null.
    return name;
  }

  @Override
  public String getId() {
    return id;
  }

  @Override
  public boolean isMemberOf(ArrayList<String> careTeamIds) {
    // Delegates the check to CareTeamMember.isCareTeamMember, passing this summary and the ids.
    return CareTeamMember.isCareTeamMember(this, careTeamIds);
  }
}
