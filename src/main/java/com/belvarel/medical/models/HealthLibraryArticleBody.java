/*
 * Holds an article's body as a list of sections read from the JSON "section" key; the list is null
 * if the key is absent.
 */
package com.belvarel.medical.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HealthLibraryArticleBody {

    @SerializedName("section")
    ArrayList<HealthLibraryArticleSection> sections;

    public ArrayList<HealthLibraryArticleSection> getSections() {
        return sections;
    }

    public void setSections(ArrayList<HealthLibraryArticleSection> sections) {
        this.sections = sections;
    }
}
