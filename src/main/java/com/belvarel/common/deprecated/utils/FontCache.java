/*
 * Caches typefaces from the assets' fonts folder by name, so each font file is read at most once
 * per process when it loads. getFont is synchronized because the static map is shared by all
 * callers.
 */
package com.belvarel.common.deprecated.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font from assets/fonts once and keeps it.
 */
public class FontCache {
    private static final String TAG = "FontCache";

    public static final String LATO_BOLD = "Lato-Bold";
    public static final String LATO_HAIRLINE = "Lato-Hairline";
    public static final String LATO_HAIRLINE_ITALIC = "Lato-HairlineItalic";
    public static final String LATO_ITALIC = "Lato-Italic";
    public static final String LATO_LIGHT = "Lato-Light";
    public static final String LATO_REGULAR = "Lato-Regular";

    private static final Map<String, Typeface> sFonts = new HashMap<String, Typeface>();

    public static synchronized Typeface getFont(AssetManager assets, String name) {
        Typeface typeface = sFonts.get(name);
        // A failed load is not stored, so each later call for that name tries again and returns
        // null again.
        if (typeface == null) {
            try {
                // The name maps to fonts/<name>.ttf; LATO_BOLD gives fonts/Lato-Bold.ttf.
                typeface = Typeface.createFromAsset(assets, "fonts/" + name + ".ttf");
                sFonts.put(name, typeface);
            } catch (RuntimeException e) {
                Log.e(TAG, "font not found: " + name, e);
            }
        }
        return typeface;
    }
}
