/*
 * Maps pill color names to constants, each holding an ARGB int parsed once from a hex string when
 * the enum loads. parseFromName matches constant names case-insensitively. It returns RED for
 * blank or unknown names and logs a warning in both cases. getPillColorNames supplies the sorted
 * display names.
 */
package com.belvarel.medical.tracker.medication.enums;

import android.graphics.Color;
import android.util.Log;

import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

/**
 * Pill colors, each with its display color value.
 */
public enum  PillColor {

    YELLOW(Color.parseColor("#FFCC33")),
    WHITE(Color.parseColor("#FFFFFF")),
    BLUE(Color.parseColor("#3366CC")),
    RED(Color.parseColor("#FF3333")),
    GREEN(Color.parseColor("#339933")),
    BLACK(Color.parseColor("#333333")),
    PINK(Color.parseColor("#FF99FF")),
    BROWN(Color.parseColor("#996633")),
    ORANGE(Color.parseColor("#FF9933")),
    PURPLE(Color.parseColor("#9966FF")),
    GRAY(Color.parseColor("#999999")),
    TURQUOISE(Color.parseColor("#33CCCC"));


    private static final String TAG = "PillColor";
    private final int color;

    private PillColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public static PillColor getDefault(){
        return RED;
    }

    public static PillColor parseFromName(String name) {

        if(!StringUtils.isBlank(name)) {
            for(PillColor c: PillColor.values()){
                if(name.equalsIgnoreCase(c.name())){

                    return c;
                }
            }

            Log.w(TAG, "Failure to get Color: " + name);
            return getDefault();
        }
        Log.w(TAG, "Color is blank: " + name);
        return getDefault();
    }

    public String getDatabaseName(){
        return name().toUpperCase();
    }

    public String getDisplayName(){
        return WordUtils.capitalizeFully(name());
    }

    public static SortedSet<String> getPillColorNames() {
        // The case-insensitive TreeSet returns names alphabetically, so "Black" and "Blue" come
        // before "Yellow" whatever the declaration order. Names that differ only in case collapse
        // to one entry.
        SortedSet<String> pillColors = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

        for (PillColor pillColor : PillColor.values()) {
            // Underscores would become spaces, but the constant names shown have none. Each entry
            // therefore equals getDisplayName, such as "Turquoise".
            String colorName = WordUtils.capitalizeFully(pillColor.getDisplayName().replaceAll("_"," "));
            pillColors.add(colorName);
        }

        return pillColors;
    }
}
