package com.belvarel.medical.models;

/**
 * The "_source" of an article: title, summary (HTML) and its body of sections.
 */
public class HealthLibraryArticleResults {

    String title;
    String summary;
    HealthLibraryArticleBody body;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public HealthLibraryArticleBody getBody() {
        return body;
    }
}
