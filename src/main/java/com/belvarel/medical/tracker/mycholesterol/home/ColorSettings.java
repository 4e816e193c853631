/*
 * Picks a text color for a cholesterol reading shown on a dark background: one color when the
 * reading is far outside its range, another when it is borderline, and the starting value of bg
 * otherwise.
 */
package com.belvarel.medical.tracker.mycholesterol.home;

import android.graphics.Color;

class ColorSettings {
    /**
     * meterType follows the adapter's calls: 1 is total, 2 is LDL, 3 is HDL and 4 is
     * triglycerides. Any other type returns Color.WHITE at once.
     */
    static int setColorForDarkBg(int value, int meterType) {
        int bg = Color.BLACK;
        switch (meterType) {
            case 1:
                if (value >= 240)
                    bg = Color.parseColor("#FF3939");
                else if (value >= 200 && value <= 239)
                    bg = Color.parseColor("#FEB405");
                break;
            case 2:
                if (value >= 160)
                    bg = Color.parseColor("#FF3939");
                else if (value >= 100 && value <= 159)
                    bg = Color.parseColor("#FEB405");
                break;
            case 3:
                // HDL is inverted, so lower is worse: 45 gets the first color, 55 the second, and
                // 60 keeps bg.
                if (value <= 49)
                    bg = Color.parseColor("#FF3939");
                else if (value >= 50 && value <= 59)
                    bg = Color.parseColor("#FEB405");
                break;
            case 4:
                if (value >= 200)
                    bg = Color.parseColor("#FF3939");
                else if (value >= 150 && value <= 199)
                    bg = Color.parseColor("#FEB405");
                break;
            default:
                bg = Color.WHITE;
                return bg;
        }
        return bg;
    }
}
