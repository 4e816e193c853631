package com.belvarel.medical.models;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view into a small bitmap and scales it back up, which gives a soft, blurred copy.
 */
public class BlurBuilder {
    private static final float BITMAP_SCALE = 0.1f;

    public static Bitmap blur(View v) {
        Bitmap full = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(full));
        int w = Math.max(1, Math.round(full.getWidth() * BITMAP_SCALE));
        int h = Math.max(1, Math.round(full.getHeight() * BITMAP_SCALE));
        Bitmap small = Bitmap.createScaledBitmap(full, w, h, true);
        return Bitmap.createScaledBitmap(small, full.getWidth(), full.getHeight(), true);
    }
}
