/*
 * Groups the media attached to an article section into videos, images and previews read from the
 * "video", "image" and "preview" keys. Previews share the image type. Each getter returns its list
 * unchanged, so any list may be null when its key is missing.
 */
package com.belvarel.medical.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HealthLibraryArticleMedia {

    /**
     * The field names differ from the singular JSON keys, so the annotations are needed to map
     * them.
     */
    @SerializedName("video")
    ArrayList<HealthLibraryArticleVideo> videos;

    @SerializedName("image")
    ArrayList<HealthLibraryArticleImage> images;

    @SerializedName("preview")
    ArrayList<HealthLibraryArticleImage> previews;

    public ArrayList<HealthLibraryArticleImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<HealthLibraryArticleImage> images) {
        this.images = images;
    }

    public ArrayList<HealthLibraryArticleImage> getPreviews() {
        return previews;
    }

    public void setPreviews(ArrayList<HealthLibraryArticleImage> previews) {
        this.previews = previews;
    }

    public ArrayList<HealthLibraryArticleVideo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<HealthLibraryArticleVideo> videos) {
        this.videos = videos;
    }
}
