package com.belvarel.medical;

import android.os.Build;

/**
 * SDK thresholds compared against CURRENT_SDK to decide which platform features are used.
 */
public interface PlatformConstants {

    /**
     * Read once from the running device, so the checks below depend on the device, not the build.
     */
    int CURRENT_SDK = Build.VERSION.SDK_INT;

    /**
     * SDK LEVEL REQUIREMENTS FOR NOTIFICATION STYLES
     */

    int MINIMUM_BUILD_NOTIFICATION = Build.VERSION_CODES.JELLY_BEAN;
    int MINIMUM_COLOR_IN_NOTIFICATIONS = Build.VERSION_CODES.LOLLIPOP;
    int MINIMUM_REMOVE_TIMESTAMP_NOTIFICATIONS = Build.VERSION_CODES.JELLY_BEAN_MR1;

    /**
     * SDK LEVEL REQUIREMENTS FOR BLURS
     */
    int MINIMUM_BLUR_SDK = Build.VERSION_CODES.JELLY_BEAN;

    /**
     * SDK LEVEL REQUIREMENTS FOR ASKING FOR DANGEROUS PERMISSIONS
     */
    int MINIMUM_ASK_FOR_PERMISSION = Build.VERSION_CODES.M;

}
