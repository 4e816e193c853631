package com.belvarel.medical;

import android.content.Context;
import android.util.TypedValue;

import com.belvarel.medical.database.DBSQLite;
import com.belvarel.medical.sharedpreferences.SharedPersistence;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * App-wide keys, formats and shared accessors.
 */
public class Constants {

    public static final String APP_ID = "BelvarelMedical";

    public static final int RESULT_CODE_REFRESH_ACTIVITY = 1001;

    // Intent extra keys
    public static final String BUNDLE_SELECTION_ID = "BUNDLE_SELECTION_ID";
    public static final String BUNDLE_SELECTION_TITLE = "BUNDLE_SELECTION_TITLE";
    public static final String BUNDLE_CONTENT = "BUNDLE_CONTENT";
    public static final String BUNDLE_CONTENT_TITLE = "BUNDLE_CONTENT_TITLE";
    public static final String BUNDLE_IMG_URI = "img_URI";
    public static final String BUNDLE_MENU_ID = "BUNDLE_MENU_ID";
    public static final String BUNDLE_MENU_TITLE = "BUNDLE_MENU_TITLE";
    public static final String BUNDLE_MEDICATION = "MEDICATION";
    public static final String BUNDLE_MEDICATION_LIST = "MEDICATION_LIST";

    // Medical library
    public static final String MENU_XML_FILE = "menu.xml";
    public static final String FIRST_AID_XML_FILE = "firstaid.xml";
    public static final String FIRST_AID_ID = "firstaid";
    public static String FIRST_AID_CONTENT_TITLE = "";
    public static int LIST_ID = 0;

    // Bundled SQLite database (assets)
    public static final String DATABASE_NAME = "mremedy_db.sql";
    public static final int DATABASE_VERSION_NUMBER = 2;

    // Date formats
    public static final String DATE_FORMAT_24_HOUR_MINUTES = "HH:mm";
    public static final String DATE_FORMAT_MONTH_DATE_YEAR = "MM/dd/yyyy";
    public static final SimpleDateFormat ISO_DATETIME_TIME_ZONE =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
    public static final SimpleDateFormat SMTP_DATETIME_NO_HOURS =
            new SimpleDateFormat("EEE, MMM d, yyyy", Locale.US);

    /** The dose slots of a day, in the "hh:mm aa" form the schedule screens compare. */
    public static final List<String> DOSAGE_TIMES =
            Arrays.asList("08:00 AM", "12:00 PM", "04:00 PM", "08:00 PM");

    /** Prepares the bundled database at start, so it is copied from assets once. */
    public static void initAppConstants(Context context) {
        getDbsqLite(context);
    }

    public static SharedPersistence getPersistence(Context context) {
        return new SharedPersistence(context);
    }

    /** The bundled database, copied from assets on first use. */
    public static DBSQLite getDbsqLite(Context context) {
        return DBSQLite.openDatabase(context.getApplicationContext());
    }

    public static DBSQLite getDBConnection(Context context) {
        return getDbsqLite(context);
    }

    /** Converts a size given in dp to pixels for this device. */
    public static int convertPXToDIP(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
