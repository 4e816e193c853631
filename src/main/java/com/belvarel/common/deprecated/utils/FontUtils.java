package com.belvarel.common.deprecated.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Sets a view's typeface from a font named in a layout.
 */
public class FontUtils {

    public static void setTypeface(AssetManager assets, String face, TextView view) {
        Typeface typeface = FontCache.getFont(assets, face);
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }
}
