/*
 * Turns a day count or week number into display values for the pregnancy tracker: a formatted
 * progress sentence and drawable resource IDs for a week's large and thumbnail images. Both image
 * lookups group weeks into the same ranges, each range sharing one image, and return 0 for any
 * week outside 0 to 40. All methods are static and keep no state.
 */
package com.belvarel.medical.tracker.myBaby.utils;

import android.content.Context;

import com.belvarel.medical.R;

public class StringUtils {

    public static String getTopWeekInfoText(Context context, int days) {
        // Integer division and remainder split the count, for example 45 days gives 6 weeks and 3
        // days; a negative count truncates toward zero, so -10 gives -1 week and -3 days.
        int weeks = days / 7;
        int remainingDays = days % 7;

        // The string resource must take four placeholders in this order: week count, week suffix,
        // day count, day suffix. The suffix is empty only for a count of exactly 1, so 0 weeks
        // still gets "s".
        return String.format(context.getString(R.string.congratulations_youre_x_weeks_and_x_days_along),
                weeks, weeks == 1 ? "" : "s", remainingDays, remainingDays == 1 ? "" : "s");

    }
    /*
	 * Return Resource ID for the large image of the given week, or 0 if none
	 */
    public static int getLargeResourceForWeek(int week) {
        int id = 0;

        // Weeks 0 to 4 all use the week3 image, and each later image covers the weeks up to the
        // next listed one, so week 22 falls in 21 to 24 and gets the week21 image.
        switch (week) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                id = R.drawable.mybaby_large_week3;
                break;
            case 5:
                id = R.drawable.mybaby_large_week5;
                break;
            case 6:
                id = R.drawable.mybaby_large_week6;
                break;
            case 7:
                id = R.drawable.mybaby_large_week7;
                break;
            case 8:
                id = R.drawable.mybaby_large_week8;
                break;
            case 9:
                id = R.drawable.mybaby_large_week9;
                break;
            case 10:
            case 11:
                id = R.drawable.mybaby_large_week10;
                break;
            case 12:
            case 13:
            case 14:
            case 15:
                id = R.drawable.mybaby_large_week12;
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                id = R.drawable.mybaby_large_week16;
                break;
            case 21:
            case 22:
            case 23:
            case 24:
                id = R.drawable.mybaby_large_week21;
                break;
            case 25:
            case 26:
            case 27:
            case 28:
                id = R.drawable.mybaby_large_week25;
                break;
            case 29:
            case 30:
            case 31:
            case 32:
                id = R.drawable.mybaby_large_week29;
                break;
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
                id = R.drawable.mybaby_large_week33;
                break;
            case 40:
                id = R.drawable.mybaby_large_week40;
                break;
        }
        // A week below 0 or above 40 matches no case and keeps the initial 0, which is never a
        // valid resource ID, so callers can test for it before loading.
        return id;
    }
    /*
       * Return Resource ID for the thumbnail image of the given week, or 0 if none
       */
    public static int getThumbResourceForWeek(int week) {
        int id = 0;

        // The ranges here match getLargeResourceForWeek case for case; regrouping one switch
        // without the other would show a thumbnail and a large image from different ranges for the
        // same week.
        switch (week) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                id = R.drawable.mybaby_thumb_week3;
                break;
            case 5:
                id = R.drawable.mybaby_thumb_week5;
                break;
            case 6:
                id = R.drawable.mybaby_thumb_week6;
                break;
            case 7:
                id = R.drawable.mybaby_thumb_week7;
                break;
            case 8:
                id = R.drawable.mybaby_thumb_week8;
                break;
            case 9:
                id = R.drawable.mybaby_thumb_week9;
                break;
            case 10:
            case 11:
                id = R.drawable.mybaby_thumb_week10;
                break;
            case 12:
            case 13:
            case 14:
            case 15:
                id = R.drawable.mybaby_thumb_week12;
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                id = R.drawable.mybaby_thumb_week16;
                break;
            case 21:
            case 22:
            case 23:
            case 24:
                id = R.drawable.mybaby_thumb_week21;
                break;
            case 25:
            case 26:
            case 27:
            case 28:
                id = R.drawable.mybaby_thumb_week25;
                break;
            case 29:
            case 30:
            case 31:
            case 32:
                id = R.drawable.mybaby_thumb_week29;
                break;
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
                id = R.drawable.mybaby_thumb_week33;
                break;
            case 40:
                id = R.drawable.mybaby_thumb_week40;
                break;
        }
        // As with the large image, any week outside 0 to 40 returns 0.
        return id;
    }
}
