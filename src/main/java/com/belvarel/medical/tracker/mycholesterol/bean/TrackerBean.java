/*
 * Holds one CHOLESTEROL_TRACKER row: its id, TOTAL, LDL, HDL and TRI values, comment and date,
 * plus a text copy of the date that the full constructor derives.
 */
package com.belvarel.medical.tracker.mycholesterol.bean;

import com.belvarel.medical.utils.DateConversion;

import java.util.Calendar;

public class TrackerBean {

    private int trackerID;
    private int totalValue;
    private int ldlValue;
    private int hdlValue;
    private int triValue;
    private String comment;
    private Calendar date;
    /**
     * Filled only by the full constructor, in yyyy-MM-dd HH:mm:ss form; EmailComposer reformats it
     * for the mail body.
     */
    private String strDate;

    /**
     * Leaves every field at its default, so date, strDate and comment stay null until set.
     */
    public TrackerBean() {
    }

    public TrackerBean(int trackerID, int totalValue, int ldlValue, int hdlValue, int triValue, String comment, Calendar date) {
        this.trackerID = trackerID;
        this.totalValue = totalValue;
        this.ldlValue = ldlValue;
        this.hdlValue = hdlValue;
        this.triValue = triValue;

        this.comment = comment;
        this.date = date;

        // Computed once here; a later setDate does not update it, so a caller that changes the
        // date must also call setStrDate to keep the two in step.
        this.strDate = DateConversion.convertCalendarToString(date, "yyyy-MM-dd HH:mm:ss");
    }

    public int getTrackerID() {
        return trackerID;
    }

    public void setTrackerID(int trackerID) {
        this.trackerID = trackerID;
    }

    public int getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    public int getLdlValue() {
        return ldlValue;
    }

    public void setLdlValue(int ldlValue) {
        this.ldlValue = ldlValue;
    }

    public int getHdlValue() {
        return hdlValue;
    }

    public void setHdlValue(int hdlValue) {
        this.hdlValue = hdlValue;
    }

    public int getTriValue() {
        return triValue;
    }

    public void setTriValue(int triValue) {
        this.triValue = triValue;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public String getStrDate() {
        return strDate;
    }

    public void setStrDate(String strDate) {
        this.strDate = strDate;
    }
}
