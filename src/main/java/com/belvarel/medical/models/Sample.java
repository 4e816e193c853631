/*
 * Describes one lab sample order that Gson reads from snake_case JSON keys, and turns the raw
 * fields into display text. The date getters pass the stored strings through formatDate or
 * prettyFormatDate, which rewrite year-month-day text into display patterns and return the raw
 * string when parsing fails. getTestName and getPrettyReceivedDate return placeholder text when
 * the server value is null. The trn value, set through setTRN, feeds the pending test name.
 */
package com.belvarel.medical.models;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Sample {

    @SerializedName("order_id")
    private String orderId;

    @SerializedName("patient_first_name")
    private String patientFirstName;

    @SerializedName("patient_last_name")
    private String patientLastName;

    @SerializedName("sample_id")
    private String sampleId;

    @SerializedName("order_date")
    private String orderDate;

    @SerializedName("test_code")
    private String testCode;

    @SerializedName("test_name")
    private String testName;

    @SerializedName("collection_date")
    private String collectionDate;

    @SerializedName("received_date")
    private String receivedDate;

    @SerializedName("resulted_date")
    private String resultedDate;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("is_cancelled")
    private boolean isCancelled;

    private String dob;
    private String trn;
    


    public String getOrderId() {
        return orderId;
    }

    public String getPatientFirstName() {
        return patientFirstName;
    }

    public String getPatientLastName() {
        return patientLastName;
    }

    public String getSampleId() {
        return sampleId;
    }

    public String getOrderDate() {
        return formatDate(this.orderDate);
    }

    public String getTestCode() {
        return testCode;
    }

    public String getTestName() {
        // Falls back in order: the server's test name first, then "<trn> pending" when a TRN is
        // set (for example "ABC pending"), and otherwise the fixed text "Test pending".
        return testName != null ? testName : trn != null ? String.format("%s pending", trn):"Test pending";
    }

    public void setTRN(String trn) {
        this.trn = trn;
    }

    public String getTRN() {
        return this.trn;
    }

    public String getCollectionDate() {
        return formatDate(this.collectionDate);
    }

    public String getReceivedDate() {
        return formatDate(this.receivedDate);
    }

    public String getPrettyReceivedDate() {
        // A null receivedDate gives the "Order date pending" placeholder; otherwise the date is
        // rewritten as an abbreviated month name, day and four-digit year.
        return receivedDate != null ? prettyFormatDate(this.receivedDate): "Order date pending";
    }

    public String getResultedDate() {
        return formatDate(this.resultedDate);
    }

    public String getDob() {
        return this.dob;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getFullName() {
        // String concatenation turns a missing name part into the text "null".
        return patientFirstName + " " + patientLastName;
    }

    public boolean isCancelled() {
        return this.isCancelled;
    }

    /**
     * Rewrites a parsed date as MM/dd/yy. parse reads from the start of the string and ignores
     * trailing text, so a full timestamp also works. On a ParseException the stack trace is
     * printed and the input is returned unchanged, and a null input stays null.
     */
    private String formatDate(String date) {
        if (date != null) {
            try {
                // Only the write format gets a zone set explicitly; the read format's default zone
                // is also the device zone, so the calendar day does not shift between the two
                // formats.
                TimeZone tz = TimeZone.getDefault();
                SimpleDateFormat writeFormat = new SimpleDateFormat("MM/dd/yy");
                SimpleDateFormat readFormat = new SimpleDateFormat("yyy-MM-dd");
                writeFormat.setTimeZone(tz);

                java.util.Date d = readFormat.parse(date);
                date = writeFormat.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

    /**
     * Uses the same parse path as formatDate but writes MMM dd, yyyy, so the month abbreviation
     * follows the default locale.
     */
    private String prettyFormatDate(String date) {
        if (date != null) {
            try {
                TimeZone tz = TimeZone.getDefault();
                SimpleDateFormat writeFormat = new SimpleDateFormat("MMM dd, yyyy");
                SimpleDateFormat readFormat = new SimpleDateFormat("yyy-MM-dd");
                writeFormat.setTimeZone(tz);

                java.util.Date d = readFormat.parse(date);
                date = writeFormat.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return date;
    }

}
