/*
 * Carries a single image URL as an event payload.
 */
package com.belvarel.events;

public class ImageEvent {

    public String imageUrl;

    public ImageEvent(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
