/*
 * Names the layers of a pill image, each with a layer name string and a default drawable resource.
 * Only BASE has a drawable; the others hold 0 in its place.
 */
package com.belvarel.medical.tracker.medication.enums;

import com.belvarel.medical.R;

public enum LayerType{


    BASE("base", R.drawable.med_pill_rectangle_base),
    SHADOW("shadow", 0),
    OVERLAY("overlay", 0),
    SCORE("score", 0);

    // Constants ===================================================================================

    private static final String TAG = "LayerType";
    private final String layerName;
    private final int defaultDrawable;

    private LayerType(String layerName, int defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
        this.layerName = layerName;
    }

    public int getDefaultDrawable() {
        return defaultDrawable;
    }

    public String getLayerName(){
        return layerName;
    }


}
