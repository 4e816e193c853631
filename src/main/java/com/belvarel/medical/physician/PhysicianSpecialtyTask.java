/*
 * Builds, off the main thread, a sorted array of distinct specialty names from a physician list,
 * with membership names mixed in. Names are collected in a case-insensitive TreeSet and copied to
 * a list. The entry found by findAMG is moved to the front before the result is returned as an
 * array.
 */
package com.belvarel.medical.physician;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

public class PhysicianSpecialtyTask extends AsyncTask<List<PhysicianSummary>, Void, String[]> {

  @Override
  protected String[] doInBackground(List<PhysicianSummary>... physiciansWrapper) {
    List<PhysicianSummary> physicians = physiciansWrapper[0];
    TreeSet<String> speciality = new TreeSet<String>(new Comparator<String>() {

      @Override
      public int compare(String lhs, String rhs) {
        // Case-insensitive ordering makes "cardiology" and "Cardiology" one entry, keeping
        // whichever spelling was inserted first.
        return lhs == null ? -1 : lhs.compareToIgnoreCase(rhs);
      }

    });

    if (physicians != null) {
      for (PhysicianSummary physician : physicians) {
        // A value containing ";" is split on "; ", so "Cardiology; Surgery" adds two names; any
        // other non-empty value is added whole.
        String spec = physician.specialties;
        // Membership is added only for physicians with a non-empty specialty, by the check at the
        // end of the loop.
        if (spec == null || "".equalsIgnoreCase(spec)) {
          // we got nothing
          continue;
        } else if (spec.contains(";")) {
          // we got many
          Collections.addAll(speciality, physician.specialties.split("; "));
        } else if (physician.isAtlanticMedicalGroupMember()) {
          // we got a special case
          speciality.add(physician.specialties);
        } else {
          // we got one
          speciality.add(physician.specialties);
        }

        // Runs only for physicians whose specialty was non-empty, so a member with no specialty
        // contributes nothing.
        if (physician.isAtlanticMedicalGroupMember()) {
          speciality.add(physician.membership);
        }
      }
    }

    String[] specialityString = new String[speciality.size()];
    ArrayList<String> tempSpecList = new ArrayList<String>(Arrays.asList(speciality.toArray(specialityString)));

    int amgIndex = findAMG(tempSpecList);

    if(amgIndex != -1) {
      // Moves the match to index 0; for example ["Cardiology", "Group", "Surgery"] becomes
      // ["Group", "Cardiology", "Surgery"].
      tempSpecList.add(0, tempSpecList.remove(amgIndex));
    }

    Object[] tempObjList = tempSpecList.toArray();
    specialityString = Arrays.copyOf( tempObjList, tempObjList.length, String[].class);

    return specialityString;

  }

  /**
   * Returns the index of the first entry that equals the fixed group name after trimming, or -1
   * when there is none.
   */
  public int findAMG(ArrayList<String> specialities) {
    int amgIndex = -1;
    for(int i = 0; i < specialities.size(); i++) {
      if (specialities.get(i).trim().equals("Atlantic Medical Group")) {
        amgIndex = i;
        break;
      }
    }

    return amgIndex;
  }

}
