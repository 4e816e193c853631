/*
 * Pairs a count with a list of summaries, package-visible, with no accessors.
 */
package com.belvarel.medical.models;

import java.util.ArrayList;

public class HealthLibraryTypeIndex {

    int count;
    ArrayList<HealthLibraryArticleSummary> list;
}
