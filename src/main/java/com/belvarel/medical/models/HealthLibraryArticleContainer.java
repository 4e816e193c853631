/*
 * Wraps one stored document, where only _source is exposed through accessors; the other underscore
 * fields are readable only inside the package.
 */
package com.belvarel.medical.models;

import com.google.gson.annotations.SerializedName;

public class HealthLibraryArticleContainer {
    String _index;

    String _type;

    String _id;

    String _version;

    @SerializedName("_source")
    HealthLibraryArticleResults source;

    public HealthLibraryArticleResults getSource() {
        return source;
    }

    public void setSource(HealthLibraryArticleResults source) {
        this.source = source;
    }
}
