/*
 * Reads cholesterol readings and their extremes from the database for the graph screens.
 * getCholesterolMinMax and getTrackerBeanResultList each run a caller-supplied query, copy the
 * needed columns out by name and close the cursor before returning. getMinOfArrays and
 * getMaxOfArrays reduce a list to one bound, with fixed fallbacks when it is empty.
 */
package com.belvarel.medical.tracker.mycholesterol.graph;

import android.content.Context;
import android.database.Cursor;

import com.belvarel.medical.Constants;
import com.belvarel.medical.tracker.mycholesterol.bean.TrackerBean;
import com.belvarel.medical.utils.DateConversion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class CholesterolUtils {

    /**
     * Expects a query whose result columns are named exactly MIN(TOTAL) through MAX(TRI); only the
     * first row is read, and values come back minimums first, then maximums, each in TOTAL, LDL,
     * HDL, TRI order, so index 0 is the lowest TOTAL and index 4 the highest. An empty result
     * yields an empty list.
     */
    static ArrayList<Integer> getCholesterolMinMax(String sqlQuery, Context context) {
        int minimumTotal, minimumLDL, minimumHDL, minimumTri,
                maximumTotal, maximumLDL, maximumHDL, maximumTri;
        ArrayList<Integer> minMaxValues = new ArrayList<>();
        Cursor minMaxResultSet;
        minMaxResultSet = Constants.getDbsqLite(context).select(sqlQuery);
        if (minMaxResultSet.getCount() > 0) {
            if (minMaxResultSet.moveToNext()) {
                minimumTotal = minMaxResultSet.getInt(minMaxResultSet.getColumnIndex("MIN(TOTAL)"));
                minimumLDL = minMaxResultSet.getInt(minMaxResultSet.getColumnIndex("MIN(LDL)"));
                minimumHDL = minMaxResultSet.getInt(minMaxResultSet.getColumnIndex("MIN(HDL)"));
                minimumTri = minMaxResultSet.getInt(minMaxResultSet.getColumnIndex("MIN(TRI)"));
                maximumTotal = minMaxResultSet.getInt(minMaxResultSet.getColumnIndex("MAX(TOTAL)"));
                maximumLDL = minMaxResultSet.getInt(minMaxResultSet.getColumnIndex("MAX(LDL)"));
                maximumHDL = minMaxResultSet.getInt(minMaxResultSet.getColumnIndex("MAX(HDL)"));
                maximumTri = minMaxResultSet.getInt(minMaxResultSet.getColumnIndex("MAX(TRI)"));
                minMaxValues.add(minimumTotal);
                minMaxValues.add(minimumLDL);
                minMaxValues.add(minimumHDL);
                minMaxValues.add(minimumTri);
                minMaxValues.add(maximumTotal);
                minMaxValues.add(maximumLDL);
                minMaxValues.add(maximumHDL);
                minMaxValues.add(maximumTri);
            }
        }

        minMaxResultSet.close();

        return minMaxValues;
    }

    public static int getMinOfArrays(ArrayList<Integer> list) {
        // An empty list gives 50; otherwise the smallest element, e.g. [180, 120, 45] gives 45.
        return list.size() > 0 ? Collections.min(list) : 50;
    }

    public static int getMaxOfArrays(ArrayList<Integer> list) {
        // An empty list gives 100; otherwise the largest element, e.g. [180, 120, 45] gives 180,
        // so together with getMinOfArrays an empty input still yields a 50 to 100 range.
        return list.size() > 0 ? Collections.max(list) : 100;
    }

    /**
     * The query must return ID, DATE, TOTAL, LDL, HDL, TRI and COMMENTS columns, as SELECT * on
     * CHOLESTEROL_TRACKER does; rows keep the query's order, and no rows give an empty list.
     */
    static ArrayList<TrackerBean> getTrackerBeanResultList(String sqlQuery, Context context) {
        Cursor trackerBeanResultSet;

        trackerBeanResultSet = Constants.getDbsqLite(context).select(sqlQuery);
        ArrayList<TrackerBean> trackerBeanList = new ArrayList<>();
        if (trackerBeanResultSet.getCount() > 0) {
            while (trackerBeanResultSet.moveToNext()) {
                int id = trackerBeanResultSet.getInt(trackerBeanResultSet.getColumnIndex("ID"));
                Calendar date = DateConversion.convertStringToCalendar(trackerBeanResultSet.getString(trackerBeanResultSet.getColumnIndex("DATE")), "yyyy-MM-dd");
                int total = trackerBeanResultSet.getInt(trackerBeanResultSet.getColumnIndex("TOTAL"));
                int ldl = trackerBeanResultSet.getInt(trackerBeanResultSet.getColumnIndex("LDL"));
                int hdl = trackerBeanResultSet.getInt(trackerBeanResultSet.getColumnIndex("HDL"));
                int tri = trackerBeanResultSet.getInt(trackerBeanResultSet.getColumnIndex("TRI"));
                String comment = trackerBeanResultSet.getString(trackerBeanResultSet.getColumnIndex("COMMENTS"));

                trackerBeanList.add(new TrackerBean(id, total, ldl, hdl, tri, comment, date));
            }
        }
        // Closed on both the empty and non-empty paths, so the caller never holds the cursor.
        trackerBeanResultSet.close();
        return trackerBeanList;
    }
}
