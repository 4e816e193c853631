package com.belvarel.medical.utils;

import android.text.TextUtils;

public class LoggingUtils {
    /**
     * Builds a log tag from the simple class name with a fixed prefix, e.g.
     * com.belvarel.medical.utils.MathUtils becomes "axial.MathUtils".
     */
    static public String tagForClass(Class klass) {

        String tag = klass.getName();

        // The regex "\\." splits on literal dots. The length check keeps the full name if the
        // split returns nothing.
        String[] packagePath = TextUtils.split(klass.getName(), "\\.");
        if (packagePath.length > 0) {
            tag = packagePath[packagePath.length-1];
        }

        return "axial.".concat(tag);
    }

    static public String tagForSelf(Object self) {
        return tagForClass(self.getClass());
    }
}
