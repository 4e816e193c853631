/*
 * One article section: HTML content, a heading read from "section_head" and popup media. Text
 * getters turn null into an empty string.
 */
package com.belvarel.medical.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HealthLibraryArticleSection {
    String html;

    @SerializedName("section_head")
    String title;

    @SerializedName("popup_media")
    ArrayList<HealthLibraryArticleMedia> media;


    /**
     * An empty string instead of null lets callers render the HTML or title without a null check;
     * getMedia does no such substitution.
     */
    public String getHtml() {
        return html != null ? html : "";
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getTitle() {
        return title != null ? title : "";
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<HealthLibraryArticleMedia> getMedia() {
        return media;
    }

    public void setMedia(ArrayList<HealthLibraryArticleMedia> media) {
        this.media = media;
    }
}
