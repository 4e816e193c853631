/*
 * Models a dated health event as a Tracker, with JSON keys mapped to fields through Gson's
 * SerializedName. The category string drives every icon lookup, each of which falls back to a
 * default for a null or unknown category. The end date is reformatted for display, and the
 * document URL becomes the image Uri. Because showTime returns false, getEndDateAsString takes the
 * date-only pattern. For the "birth" category, getOnTypeIconResource also reads the gender from
 * the inherited user profile.
 */
package com.belvarel.medical.models;

import android.net.Uri;

import com.belvarel.medical.R;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

public class HealthEvent extends Tracker {

    public String category;

    public String name;

    @SerializedName("category_display_name")
    public String categoryDisplayName;

    @SerializedName("document_url")
    public String docUrl;

    @SerializedName("start_date")
    public String startDate;

    @SerializedName("end_date")
    public String endDate;

    public String notes;

    private String typeName;

    public HealthEvent() {
        super();
    }

    /**
     * The event_date argument is stored as startDate; endDate, docUrl and notes stay null until
     * set directly.
     */
    public HealthEvent(String category, String name, String event_date) {
        this.category = category;
        this.name = name;
        this.startDate = event_date;
    }

    @Override
    public Uri getImageUri() {
        // A null docUrl maps to Uri.EMPTY instead of being parsed, so callers always get a
        // non-null Uri.
        return docUrl == null ? Uri.EMPTY : Uri.parse(docUrl);
    }

    /**
     * Parses endDate as yyyy-MM-dd and reformats it with an English full month name, two-digit day
     * and four-digit year. On a ParseException the stack trace is printed and null is returned.
     */
    public String getEndDateAsString() {
        SimpleDateFormat formatter;

        // showTime in this class always returns false, so the date-only pattern is used; the
        // pattern with hours, minutes and AM/PM applies only when showTime returns true.
        if (!showTime()) {
            formatter = new SimpleDateFormat("MMMM dd yyyy", Locale.ENGLISH);
        } else {
            formatter = new SimpleDateFormat("MMMM dd yyyy hh:mm a", Locale.ENGLISH);
        }

        SimpleDateFormat anotherFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = null;
        String output = null;
        try {
            date = anotherFormat.parse(endDate);
            output = formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    @Override
    public String getDataAsString() {
        return name;
    }

    public void setTypeName(String name) {
        this.typeName = name;
    }

    @Override
    public String getTypeName() {
        // A null typeName is reported as an empty string, so callers never receive null.
        return typeName == null ? "" : typeName;
    }

    @Override
    public int getTitleID() {
        return R.string.event_app_name;
    }

    @Override
    public int getSnapshotIconID() {
        // Starts from the journal icon, so a null or unlisted category, "birth" included, keeps
        // it. This differs from getTypeIconResource, which falls back to injury.
        int iconResource = R.drawable.ic_tracker_journal;

        if (category != null) {
            if (category.equals("immunization")) {
                iconResource = R.drawable.event_immunizations_on;
            } else if (category.equals("illness")) {
                iconResource = R.drawable.event_illness_on;
            } else if (category.equals("lifestyle")) {
                iconResource = R.drawable.event_lifestyle_on;
            } else if (category.equals("travel")) {
                iconResource = R.drawable.event_travel_on;
            } else if (category.equals("injury")) {
                iconResource = R.drawable.event_injury_on;
            }
        }
        return iconResource;
    }

    @Override
    public boolean showTime() {
        return false;
    }

    public int getTypeIconResource() {
        // A null category keeps the lifestyle icon, but any non-null category not listed, such as
        // "birth", falls to the injury icon.
        int iconResource = R.drawable.event_lifestyle;

        if (category != null) {
            if (category.equals("immunization")) {
                iconResource = R.drawable.event_immunizations;
            } else if (category.equals("illness")) {
                iconResource = R.drawable.event_illness;
            } else if (category.equals("lifestyle")) {
                iconResource = R.drawable.event_lifestyle;
            } else if (category.equals("travel")) {
                iconResource = R.drawable.event_travel;
            } else {
                iconResource = R.drawable.event_injury;
            }
        }
        return iconResource;
    }

    @Override
    public int getOnTypeIconResource() {
        // Mirrors getTypeIconResource with the "on" drawables, but adds a "birth" branch; a null
        // category gives lifestyle_on.
        int iconResource = R.drawable.event_lifestyle_on;

        if (category != null) {
            if (category.equals("immunization")) {
                iconResource = R.drawable.event_immunizations_on;
            } else if (category.equals("illness")) {
                iconResource = R.drawable.event_illness_on;
            } else if (category.equals("lifestyle")) {
                iconResource = R.drawable.event_lifestyle_on;
            } else if (category.equals("travel")) {
                iconResource = R.drawable.event_travel_on;
            } else if (category.equals("birth")) {
                // A blank gender or "M" picks the male birth icon; any other non-blank value picks
                // the female one.
                if (StringUtils.isBlank(getUserProfile().getGender()) || getUserProfile().getGender().equals("M")) {
                    iconResource = R.drawable.event_born_male_on;
                } else {
                    iconResource = R.drawable.event_born_female_on;
                }
            } else {
                iconResource = R.drawable.event_injury_on;
            }
        }
        return iconResource;
    }

    /**
     * True whenever docUrl is non-null, which matches the case where getImageUri parses the URL.
     */
    public boolean hasDocument() {
        return docUrl != null;
    }
}
