package com.belvarel.medical.models;

/**
 * One search hit, bound by field name: the article path, its title, summary and image url.
 */
public class HealthLibraryArticleSummary {

    String path;
    String title;
    String summary;
    String image;

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getImage() {
        return image;
    }
}
