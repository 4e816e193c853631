/*
 * Serves as the base for timed health entries that Gson reads, giving them a lazily parsed date,
 * same-day checks and display strings. getDate parses the timestamp string once and caches the
 * result in date. compareTo, happenedOn and the calendar helpers all build on that date, so
 * timestamp must be set before the first getDate call. Subclasses supply the type name, icons,
 * data text and whether the time of day is shown, which getDateAsString uses to pick its pattern.
 */
package com.belvarel.medical.models;

import android.net.Uri;
import android.util.Log;

import com.belvarel.medical.R;
import com.google.gson.annotations.SerializedName;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class Tracker implements Comparable<Tracker>, Deletable {

    @Override
    public int compareTo(Tracker tracker) {
        return this.getDate().compareTo(tracker.getDate());
    }

    @SerializedName("_id")
    private String id;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("source_name")
    private String sourceName;

    @SerializedName("utc_offset")
    private String utcOffSet;

    private String timestamp;
    private String source;
    private Date date;
    private ArrayList<String> tags;

    private Weather weather;

    private UserProfile userProfile;

    private UserLocation location;

    private Date createdAtDate;

    public Date getDate() {
        if (this.date != null) {
            return this.date;
        }
        // Pre-filled with the current time, so a timestamp that fails to parse leaves the entry
        // dated at the moment of this first call, and it is never parsed again.
        this.date = new Date();
        TimeZone tz = TimeZone.getDefault();
        // The trailing z requires zone text in the timestamp, such as GMT+02:00 or +0200; without
        // it parse throws ParseException and the fallback date stays.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.ENGLISH);
        dateFormat.setTimeZone(tz);
        try {
            this.date = dateFormat.parse(this.timestamp);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return this.date;

    }

    public abstract String getDataAsString();

    public abstract int getSnapshotIconID();

    public abstract String getTypeName();

    public abstract int getTitleID();

    public Uri getImageUri() {
        return Uri.EMPTY;
    }

    public int getOnTypeIconResource() {
        return R.drawable.event_lifestyle_on;
    }

    /**
     * Chooses between the date-only and the date-with-time patterns in getDateAsString.
     */
    protected abstract boolean showTime();

    /**
     * Uses English month names and a 12-hour clock with AM/PM when showTime is true. The date is
     * first shifted by convertFromUTCtoLocal, and outputFormat then formats it in its default
     * zone, which is the device zone.
     */
    public String getDateAsString() {
        SimpleDateFormat outputFormat;
        if (!showTime()) {
            outputFormat = new SimpleDateFormat("MMMM dd yyyy", Locale.ENGLISH);
        } else {
            outputFormat = new SimpleDateFormat("MMMM dd yyyy hh:mm a", Locale.ENGLISH);
        }
        Date convertedDate = convertFromUTCtoLocal(this.getDate());
        return outputFormat.format(convertedDate);
        
    }

    /**
     * Compares only the calendar day, ignoring the time of day, through happenedOnHelper.
     */
    public boolean happenedOn(Date date) {
        return happenedOnHelper(date);
    }

    public boolean isFromToday() {
        Date date = new Date();
        return happenedOnHelper(date);
    }


    /**
     * Builds the device zone's current offset as a sign and HH:MM. For example, 19800000 ms gives
     * 19800000 / 3600000 = 5 hours and (19800000 / 60000) % 60 = 30 minutes, so "+05:30". The
     * offset is taken at the current instant, so daylight saving in effect now is included.
     */
    public String getLocalUtcOffSetString() {
        long ts = System.currentTimeMillis();
        Date localTime = new Date(ts);
        String format = "yyyy/MM/dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        new Date(sdf.format(localTime));
        int offset = TimeZone.getDefault().getOffset(localTime.getTime());
        String sign = offset < 0 ? "-" : "+";
        return String.format("%s%02d:%02d", sign, Math.abs(offset) / (60 * 60 * 1000), (Math.abs(offset) / (60 * 1000)) % 60);
    }

   
  
    /**
     * Subtracts the device zone's offset from the given instant; in a +02:00 zone the result is
     * two hours earlier. The offset used is the one in effect now, not at the given date.
     */
    private Date convertFromUTCtoLocal(Date date) {
        long ts = System.currentTimeMillis();
        Date localTime = new Date(ts);
        String format = "yyyy/MM/dd HH:mm:ss";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        new Date(sdf.format(localTime));
        // Logs the offset in milliseconds under the tag OFFSET.
        Log.d("OFFSET", TimeZone.getDefault().getOffset(localTime.getTime())+"");
        return new Date(date.getTime() - TimeZone.getDefault().getOffset(localTime.getTime()));
    }
    /**
     * Formats both dates with one pattern and compares the year, month and day text, so two
     * instants match when they fall on the same local calendar day.
     */
    private boolean happenedOnHelper(Date date) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.ENGLISH);

        // Days are compared in the device zone.
        fmt.setTimeZone(TimeZone.getDefault());
        String today = fmt.format(date);

        // Fixed positions follow from the pattern: year at 0–4, month at 5–7 and day at 8–10. They
        // hold only while the pattern starts with yyyy-MM-dd and the year has four digits.
        String todayMonth = today.substring(5, 7);

        String todayDay = today.substring(8, 10);

        String todayYear = today.substring(0, 4);

        String dte = fmt.format(getDate());

        String dateMonth = dte.substring(5, 7);

        String dateDay = dte.substring(8, 10);

        String dateYear = dte.substring(0, 4);

        return dateDay.equals(todayDay) && dateMonth.equals(todayMonth) && dateYear.equals(todayYear);
    }

    /**
     * Returns the day of the year, 1 to 366, in the device zone and default calendar, not the day
     * of the month.
     */
    public int getDayAsInt() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(this.getDate());
        return cal.get(Calendar.DAY_OF_YEAR);
    }
    
    /**
     * Calendar.MONTH is zero-based: January gives 0 and December gives 11.
     */
    public int getMonthAsInt() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(this.getDate());
        return cal.get(Calendar.MONTH);
    }
    
    public int getYearAsInt() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(this.getDate());
        return cal.get(Calendar.YEAR);
    }
    
    /**
     * Minutes since local midnight; 14:30 gives 30 + 14 * 60 = 870. The Calendar round trip
     * returns the same Date.
     */
    public int getMinutesAsInt() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(this.getDate());
        Date date = cal.getTime();
        int minutes = date.getMinutes() + date.getHours()*60;
        return minutes;
    }

    /**
     * Date.toString starts with "EEE MMM dd", so characters 8 to 10 are the two-digit day of the
     * month in the device zone.
     */
    public String getDay() {
        return this.getDate().toString().substring(8, 10);
    }

    /**
     * Date.getMonth is zero-based, which matches the index into getMonths; month names follow the
     * default locale.
     */
    public String getMonth() {
        return new DateFormatSymbols().getMonths()[this.getDate().getMonth()];
    }

    
    public void setUserProfile(UserProfile up) {
        this.userProfile = up;
    }

    public UserProfile getUserProfile() {
        return this.userProfile;
    }

    /**
     * Stamps the current time in UTC with second precision; the Z pattern writes the offset in RFC
     * 822 form, which is +0000 in UTC.
     */
    public void setCreatedAt() {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        df.setTimeZone(tz);
        createdAt = df.format(new Date());
    }
    
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
    
    public String getCreatedAt() {
        return createdAt;
    }

    public void setTimestamp(String timeStamp) {
        this.timestamp = timeStamp;
    }
    
    public String getTimestamp() {
        return timestamp;
    }
    
    /**
     * Requires source to be set, since a null source throws NullPointerException; the match is a
     * case-sensitive substring test.
     */
    public boolean isFromAxial() {
        return source.contains("axial");
    }

    public String getSource() {
        return source;
    }
    
    public String getSourceName() {
        return sourceName;
    }
    
    public void setSource(String source) {
        this.source = source;
    }

    public ArrayList<String> getTags() {
        // When no tags are set it returns a new empty list, so anything added to that list is not
        // kept and hasTags stays false.
        return tags != null ? tags : new ArrayList<String>();
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public UserLocation getLocation() {
        return this.location;
    }
   
    public void setWeather(Weather weather) {
        this.weather = weather;
    }
    
    public void setLocation(UserLocation location) {
        this.location = location;
    }
    
    /**
     * Implements Deletable's id accessor using the value from the server's _id key.
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * Joins the tags with ", " and no trailing separator; i++ compares the index before it is
     * incremented, so only the last element skips the comma. For example, [a, b, c] gives "a, b,
     * c", and null tags give an empty string.
     */
    public String getTagsAsString() {
        StringBuffer tagString = new StringBuffer();
        if (tags != null) {
            int i = 0;
            for (String tag : tags) {
                if (i++ == tags.size() - 1) {
                    tagString.append(tag);
                } else {
                    tagString.append(tag+", ");
                }
            }
        }


        return tagString.toString();
    }

    /**
     * True for any set list, even an empty one, unlike getTags, which hides null.
     */
    public boolean hasTags() {
        return tags != null;
    }

    public String getUtcOffSet() {
        return this.utcOffSet;
    }

    public void setUtcOffSet(String utcOffSet) {
        this.utcOffSet = utcOffSet;
    }
}
