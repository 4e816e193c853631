package com.belvarel.medical.models;

/**
 * An image or preview of a section's popup media, bound from {"uri": ...}.
 */
public class HealthLibraryArticleImage {

    String uri;

    public String getUri() {
        return uri;
    }
}
