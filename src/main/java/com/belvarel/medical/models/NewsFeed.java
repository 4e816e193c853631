/*
 * Plain pair of a feed's display name and its URL, held in public fields.
 */
package com.belvarel.medical.models;

public class NewsFeed {
    public String name;
    public String url;
}
