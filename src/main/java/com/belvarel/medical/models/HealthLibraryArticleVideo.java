package com.belvarel.medical.models;

/**
 * A video of a section's popup media, bound from {"uri": ..., "alt": ...}.
 */
public class HealthLibraryArticleVideo {

    String uri;
    String alt;

    public String getUri() {
        return uri;
    }

    public String getAlt() {
        return alt;
    }
}
