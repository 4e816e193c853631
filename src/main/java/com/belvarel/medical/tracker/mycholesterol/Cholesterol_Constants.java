/*
 * Holds the request and result codes, meter identifiers and bundle keys shared by the cholesterol
 * screens.
 */
package com.belvarel.medical.tracker.mycholesterol;

public class Cholesterol_Constants {

    public static String APP_ID = "YOUR_APP_ID";
    public static final int ENTRY_PAGE = 1;
    public static final int SETTINGS_PAGE = 3;
    /**
     * The result code CholesterolCardFragment checks before reloading its list.
     */
    public static final int REFRESH_ACTIVITY = 30;
    public static final int CLOSE_ACTIVTY = 10;

    public static final int TOTAL_METER = 1;
    public static final int LDL_METER = 2;
    public static final int HDL_METER = 3;
    public static final int TRI_METER = 4;

    public static final String BUNDLE_IDENTIFIER_TRACKER_ID = "TRACKER_ID";
    public static final String BUNDLE_IDENTIFIER_COMMENT = "COMMENT";

    public static boolean IS_SETTINGS_REDIRECT_FAILED = false;

}
