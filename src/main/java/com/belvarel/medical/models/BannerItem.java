package com.belvarel.medical.models;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the home screen's rotating banner (app/{bundle}/banner_content).
 */
public class BannerItem {
    @SerializedName("image_url")
    public String imageUrl;
    public String url;
    public String title;

    public BannerItem(String imageUrl, String url, String title) {
        this.imageUrl = imageUrl;
        this.url = url;
        this.title = title;
    }
}
