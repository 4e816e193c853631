/*
 * Builds a layered pill image from a shape, a colour and a score count. generateLayers stacks the
 * shadow, base, overlay and score drawables that the shape resolves, skipping any id that is not
 * positive. It records the base's position in the static baseLayer, and the constructor reads that
 * index right after super returns to tint only the base layer with the pill colour.
 */
package com.belvarel.medical.tracker.medication;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;

import com.belvarel.medical.tracker.medication.enums.PillColor;
import com.belvarel.medical.tracker.medication.enums.PillShape;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The type Med pill view.
 */
public class MedPillView extends LayerDrawable implements Serializable {
    private static final String TAG = "MedPillView";
    private PillShape pillShape;
    private PillColor pillColor;
    /**
     * Index of the base drawable in the most recently built layer array, or -1 when the shape had
     * no base; it is shared by all instances and means something only between generateLayers and
     * the constructor that called it.
     */
    private static int baseLayer = -1;

    /**
     * The Constructor
     *
     * @param context     the Context
     * @param shape       the shape of the pill
     * @param color       the color of the pill
     * @param scoreNumber the score count
     */
    public MedPillView(Context context, PillShape shape, PillColor color,  int scoreNumber) {
        super(generateLayers(context, shape, scoreNumber));
        this.pillShape = shape;
        this.pillColor = color;
        // mutate gives this drawable its own state, so the colour filter does not spread to other
        // drawables loaded from the same resources.
        mutate();
        if (baseLayer > -1) {
            // SRC_ATOP paints the colour only where the base layer is opaque, keeping the pill's
            // outline.
            getDrawable(baseLayer).setColorFilter(pillColor.getColor(), PorterDuff.Mode.SRC_ATOP);
        }
    }


    private static Drawable[] generateLayers(Context context, PillShape pillShape, int scoreNumber) {
        List<Drawable> layers = new ArrayList<>();
        baseLayer = -1;
        int baseId = pillShape.lookUpBase(context);
        int shadowId = pillShape.lookUpShadow(context);
        int overLayId = pillShape.lookUpOverlay(context);

        if (shadowId > 0) {
            layers.add(ContextCompat.getDrawable(context, shadowId));
        }

        if (baseId > 0) {
            layers.add(ContextCompat.getDrawable(context, baseId));
            // With a shadow the base sits at index 1; without one it sits at 0.
            baseLayer = layers.size() - 1;
        }
        if (overLayId > 0) {
            layers.add(ContextCompat.getDrawable(context, overLayId));
        }
        // A score of zero or less adds no layer, and a positive count whose lookup returns no
        // drawable id is also skipped.
        if (scoreNumber > 0) {
            int drawableId = pillShape.lookUpScore(context, scoreNumber);
            if (drawableId > 0 )
                layers.add(ContextCompat.getDrawable(context, drawableId));
        }

        return layers.toArray(new Drawable[layers.size()]);
    }
}
