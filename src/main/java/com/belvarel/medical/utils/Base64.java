package com.belvarel.medical.utils;

/**
 * Base64 decoding of the images the pregnancy tracker stores as text; the flags are those of
 * android.util.Base64.
 */
public class Base64 {

    public static final int DEFAULT = android.util.Base64.DEFAULT;

    private Base64() {
    }

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }
}
