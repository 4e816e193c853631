/*
 * Filters a list of physician summaries on a background thread, keeping entries where the search
 * term begins a word anywhere in their combined fields.
 */
package com.belvarel.medical.physician;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhysicianFilterTask extends AsyncTask<String, Void, ArrayList<PhysicianSummary>> {
    private final ArrayList<PhysicianSummary> physicians;

    public PhysicianFilterTask(final ArrayList<PhysicianSummary> medicalBeans) {
        physicians = medicalBeans;
    }

    @Override
    protected ArrayList<PhysicianSummary> doInBackground(final String... strings) {
        // Only the first argument is used, and at least one must be passed.
        final String query = strings[0];
        final ArrayList<PhysicianSummary> returningPhysicians = new ArrayList<PhysicianSummary>();
        // With no source list the result is empty rather than an error.
        if (physicians == null) {
            return returningPhysicians;
        }

        for (final PhysicianSummary physician : physicians) {
            // Quoting makes regex characters in the term match literally. The leading word
            // boundary means "card" matches "Cardiology" but "ardio" does not; null fields join as
            // the text "null".
            Pattern pattern = Pattern
                    .compile(".*\\b" + Pattern.quote(query) + ".*\\b.*",
                            Pattern.CASE_INSENSITIVE);


            // Check if pattern matches
            Matcher matcher = pattern.matcher(physician.specialties + " " + physician.last_name + " " + physician.first_name + " " + physician.degree + " " + physician.practices + " " + physician.membership);
            if (matcher.matches()) {
                returningPhysicians.add(physician);
            }
        }
        return returningPhysicians;
    }
}
