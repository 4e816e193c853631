/*
 * Carries banner items, copied into the event's own list so that later changes to the caller's
 * list don't reach it.
 */
package com.belvarel.events;

import com.belvarel.medical.models.BannerItem;

import java.util.ArrayList;

public class BannerItemEvent {

    public ArrayList<BannerItem> bannerItems = new ArrayList<BannerItem>();

    public BannerItemEvent(ArrayList<BannerItem> bannerItems){
        this.bannerItems.clear();
        this.bannerItems.addAll(bannerItems);
    }
}
