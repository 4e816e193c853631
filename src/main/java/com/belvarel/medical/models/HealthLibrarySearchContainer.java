package com.belvarel.medical.models;

import java.util.ArrayList;

/**
 * One page of health library search results, bound by Gson from {count, list:[...]}.
 */
public class HealthLibrarySearchContainer {

    int count;
    ArrayList<HealthLibraryArticleSummary> list;

    public ArrayList<HealthLibraryArticleSummary> getList() {
        return list;
    }
}
