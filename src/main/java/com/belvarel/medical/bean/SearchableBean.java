/*
 * Declares one check for whether an object matches a search query.
 */
package com.belvarel.medical.bean;

public interface SearchableBean {
    boolean contains(CharSequence query);
}
