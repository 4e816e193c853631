/*
 * Shares the cholesterol log as an HTML message through the system share chooser. showMyEmail
 * builds a send intent whose subject comes from a string resource and whose body comes from
 * getHtmlContent. getHtmlContent concatenates resource strings in a fixed order: intro, a summary
 * header, averages, minimums and maximums over the whole CHOLESTEROL_TRACKER table, then a second
 * header and one row per reading, newest first, each filled by replacing numbered # placeholders.
 */
package com.belvarel.medical.tracker.mycholesterol.graph;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.belvarel.medical.Constants;
import com.belvarel.medical.R;
import com.belvarel.medical.tracker.mycholesterol.bean.TrackerBean;
import com.belvarel.medical.utils.DateConversion;

import java.util.ArrayList;

class EmailComposer {

    /**
     * Supplies the string resources, the database connection and startActivity for the chooser.
     */
    private Context context;
    /**
     * Overwritten on each getHtmlContent call with the rows for the log table.
     */
    private ArrayList<TrackerBean> trackerBeanList;

    EmailComposer(Context context) {
        this.context = context;
    }

    private void setupDefaults() {

    }

    void showMyEmail() {
        this.setupDefaults();

        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        // The text/html type limits the chooser to apps that accept that type, and EXTRA_TEXT
        // carries the HTML body.
        emailIntent.setType("text/html");

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources()
                .getString(R.string.mycholesterol_my_cholesterol_progress));

        emailIntent.putExtra(Intent.EXTRA_TEXT, getHtmlContent());

        // Wrapping the intent in a chooser makes the user pick the target app each time, under the
        // share title.
        context.startActivity(Intent.createChooser(emailIntent, context.getResources()
                .getString(R.string.share)));
    }

    public String getHtmlContent() {
        String messageContent = context.getResources().getString(R.string.mycholesterol_this_is_mycholesterol_process);
        int total, ldl, hdl, tri;
        String strDate;
//        html for line
        messageContent += context.getResources().getString(R.string.mycholesterol_line);
//      html header1
        messageContent += context.getResources().getString(R.string.mycholesterol_log_table_header1);
//      html for line
        messageContent += context.getResources().getString(R.string.mycholesterol_line);
        // Aggregates without GROUP BY always return exactly one row, so getCount is 1 even for an
        // empty table; getInt truncates each average, e.g. 187.6 becomes 187.
        String avgQuery = "SELECT avg(total),avg(ldl),avg(hdl),avg(tri) FROM CHOLESTEROL_TRACKER";
        Cursor avgResultSet = Constants.getDbsqLite(context).select(avgQuery);
        if (avgResultSet.getCount() > 0) {
            if (avgResultSet.moveToNext()) {
                total = avgResultSet.getInt(0);
                ldl = avgResultSet.getInt(1);
                hdl = avgResultSet.getInt(2);
                tri = avgResultSet.getInt(3);

                // Placeholders #1 to #4 take TOTAL, LDL, HDL and TRI in that order; the minimum
                // and maximum blocks below use the same mapping.
                messageContent += context.getResources().getString(R.string.mycholesterol_cholesterol_average).
                        replace("#1", Integer.toString(total)).
                        replace("#2", Integer.toString(ldl)).
                        replace("#3", Integer.toString(hdl)).
                        replace("#4", Integer.toString(tri));
            }
        }
        avgResultSet.close();

        String minQuery = "SELECT min(total),min(ldl),min(hdl),min(tri) FROM CHOLESTEROL_TRACKER";
        Cursor minResultSet = Constants.getDbsqLite(context).select(minQuery);
        if (minResultSet.getCount() > 0) {
            if (minResultSet.moveToNext()) {
                total = minResultSet.getInt(0);
                ldl = minResultSet.getInt(1);
                hdl = minResultSet.getInt(2);
                tri = minResultSet.getInt(3);

                messageContent += context.getResources().getString(R.string.mycholesterol_cholesterol_minimum).
                        replace("#1", Integer.toString(total)).
                        replace("#2", Integer.toString(ldl)).
                        replace("#3", Integer.toString(hdl)).
                        replace("#4", Integer.toString(tri));
            }
        }
        minResultSet.close();
        String maxQuery = "SELECT max(total),max(ldl),max(hdl),max(tri) FROM CHOLESTEROL_TRACKER";
        Cursor maxResultSet = Constants.getDbsqLite(context).select(maxQuery);
        if (maxResultSet.getCount() > 0) {
            if (maxResultSet.moveToNext()) {
                total = maxResultSet.getInt(0);
                ldl = maxResultSet.getInt(1);
                hdl = maxResultSet.getInt(2);
                tri = maxResultSet.getInt(3);

                messageContent += context.getResources().getString(R.string.mycholesterol_cholesterol_maximum).
                        replace("#1", Integer.toString(total)).
                        replace("#2", Integer.toString(ldl)).
                        replace("#3", Integer.toString(hdl)).
                        replace("#4", Integer.toString(tri));
            }
        }
        maxResultSet.close();
//      html for line
        messageContent += context.getResources().getString(R.string.mycholesterol_line);
//      html for header2
        messageContent += context.getResources().getString(R.string.mycholesterol_log_table_header2);
//      html for line
        messageContent += context.getResources().getString(R.string.mycholesterol_line);

        // Newest first, unlike the card list, which orders each year oldest first.
        String query = "SELECT * FROM CHOLESTEROL_TRACKER ORDER BY DATE DESC";
        trackerBeanList = CholesterolUtils.getTrackerBeanResultList(query, context);

        for (int i = 0; i < trackerBeanList.size(); i++) {
            // getStrDate holds the yyyy-MM-dd HH:mm:ss text set by TrackerBean's constructor,
            // reformatted here to dd-MMM-yyyy.
            strDate = DateConversion.getFormattedDateAsString(trackerBeanList.get(i).getStrDate(),
                    "dd-MMM-yyyy");

            total = trackerBeanList.get(i).getTotalValue();
            ldl = trackerBeanList.get(i).getLdlValue();
            hdl = trackerBeanList.get(i).getHdlValue();
            tri = trackerBeanList.get(i).getTriValue();
            String comments = trackerBeanList.get(i).getComment();
            // Placeholders #1 to #6 take the date, TOTAL, LDL, HDL, TRI and comment; the comment
            // is inserted last, so any #n text inside it is left as typed.
            messageContent += context.getResources().getString(R.string.mycholesterol_log_table_content)
                    .replace("#1", strDate)
                    .replace("#2", Integer.toString(total))
                    .replace("#3", Integer.toString(ldl))
                    .replace("#4", Integer.toString(hdl))
                    .replace("#5", Integer.toString(tri))
                    .replace("#6", comments);
        }
//      html for line
        messageContent += context.getResources().getString(R.string.mycholesterol_line);
        return messageContent;
    }
}
