/*
 * Static helpers that convert dates and times between Calendar, Date and string forms, and that do
 * day, month and time-of-day arithmetic. Parsing goes through convertStringToCalendar, which tries
 * the given pattern, then the default locale date-time format, and otherwise falls back to the
 * current time. Formatting goes through convertCalendarToString. The clock-time helpers use strict
 * commons-lang parsing and return their input unchanged on failure. Several methods modify the
 * Calendar they are given.
 */
package com.belvarel.medical.utils;

import android.util.Log;

import com.belvarel.medical.Constants;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.lang.time.FastDateFormat;

public class DateConversion
{
    private static final String TAG = "Date Conversion";


    /**
     * This function returns the difference between two dates in days- note: hours are not considered in the check.
     * It takes the difference in milliseconds and then divides by 24*60*60*1000
     *
     * @param startDate
     * @param endDate
     *
     * @return
     */
    public static long getDateDifference(final Calendar startDate, final Calendar endDate)
    {
        // The caller's calendars are changed in place. Clearing HOUR and AM_PM moves both to
        // midnight, while milliseconds are kept. For example, the 3rd at 18:00 to the 5th at 09:00
        // becomes midnight to midnight, giving 2. The result is negative when end precedes start,
        // and the division is rounded to the nearest whole day.
        startDate.set(Calendar.HOUR, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.AM_PM, 0);

        endDate.set(Calendar.HOUR, 0);
        endDate.set(Calendar.MINUTE, 0);
        endDate.set(Calendar.SECOND, 0);
        endDate.set(Calendar.AM_PM, 0);

        long milis1 = startDate.getTimeInMillis();
        long milis2 = endDate.getTimeInMillis();
        long diff = milis2 - milis1;
        return Math.round((double) diff / (24 * 60 * 60 * 1000));
    }

    /**
     * This function checks of the end date is older than today except for today.
     *
     * @param endDate
     *
     * @return
     */
    public static boolean isEndDatePastToday(Date endDate)
    {
        // Builds today's local midnight.
        Calendar startCal = Calendar.getInstance();
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        Date currDate = startCal.getTime();
        // True only when endDate falls strictly before today's midnight, so any moment today
        // counts as not past.
        return !endDate.equals(currDate) && endDate.before(currDate);
    }

    /**
     * This function returns the difference between two dates in months, as start minus end
     *
     * @param startDate
     * @param endDate
     *
     * @return
     */
    public static long getMonthDifference(final Calendar startDate, final Calendar endDate)
    {
        // Day of month is ignored. For example, start month index 10 and end month index 1 of the
        // next year give (1-10)+12 = 3, and -3 is returned.
        long monthDiff = (endDate.get(Calendar.MONTH) - startDate.get(Calendar.MONTH))
                + ((endDate.get(Calendar.YEAR) - startDate.get(Calendar.YEAR)) * 12);

        return -monthDiff;
    }

    /**
     *  Sources need to store and pass in date/times in YYYY-MM-DD format whenever possible.
     *  Parse that then convert to a format programmatically specified in source
     */
    public static String getFormattedDateAsString(String str_date, String format)
    {
        // Input is expected as yyyy-MM-dd; other input goes through the locale fallback in
        // convertStringToCalendar.
        return convertCalendarToString(convertStringToCalendar(str_date,"yyyy-MM-dd"), format);
    }

    public static Calendar convertStringToCalendar(String str_date, String format)
    {
        Date date;
        DateFormat formatter = format != null ? new SimpleDateFormat(format, Locale.getDefault()) : null;
        date = null;
        if (format != null)
        {
            try
            {
                date = formatter.parse(str_date);
            } catch (Exception e)
            {
                Log.w(LoggingUtils.tagForClass(DateConversion.class), "convertStringToCalendar failed for format specified, trying again in locale format");
            }
        }

        if(date == null)
        {
            try
            {
                // Second attempt with the default locale date-time style, used when the pattern
                // failed or format was null.
                date = DateFormat.getDateTimeInstance().parse(str_date);
            } catch (ParseException e)
            {
                Log.e(LoggingUtils.tagForClass(DateConversion.class), "convertStringToCalendar failed in locale format", e);
            }
        }

        // An unparseable string yields the current time rather than null, so callers cannot tell a
        // failure from "now".
        Calendar cal = Calendar.getInstance();
        if (date != null)
        {
            cal.setTime(date);
        }
        return cal;
    }

    public static String convertStringToString(String str_date, String from, String to)
    {
        return convertCalendarToString(convertStringToCalendar(str_date, from), to);
    }


    public static String convertCalendarToString(Calendar cal, String format)
    {
        String conversion;

        // A null format selects the default locale date-time style.
        if(format == null)
        {
            conversion = DateFormat.getDateTimeInstance().format(cal.getTime());
        }
        else
        {
            SimpleDateFormat formatter = null;
            formatter = new SimpleDateFormat(format, Locale.getDefault());
            conversion = formatter.format(cal.getTime());
        }

        return conversion;

    }

    public static String convertCalendarToString(Calendar cal){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return df.format(cal.getTime());
    }

    /**
     *
     * @param time
     * @return the input unchanged on failure. 24 hour time string on success
     */
    public static String convert12HourTo24Hour(String time){
        // For example, "02:30 PM" becomes "14:30".
        FastDateFormat from = FastDateFormat.getInstance("hh:mm aa");
        FastDateFormat to = FastDateFormat.getInstance("HH:mm", TimeZone.getDefault(), Locale.getDefault());
        return convertStringTime(time, from, to);
    }

    public static String TodayAsString(){
        FastDateFormat df = FastDateFormat.getInstance(Constants.DATE_FORMAT_MONTH_DATE_YEAR);
        return df.format(new Date());
    }

    /**
     *
     * @param time
     * @return the input unchanged on failure. 12 hour time string on success
     */
    public static String convert24HourTo12Hour(String time){
        FastDateFormat from = FastDateFormat.getInstance("HH:mm");
        FastDateFormat to = FastDateFormat.getInstance("hh:mm aa", TimeZone.getDefault(), Locale.getDefault());
        return convertStringTime(time, from, to);
    }

    /**
     * Generic convert between string time formats.
     * @param time time defined in the from format
     * @param from format to convert from (time should be this format input)
     * @param to format to convert to
     * @return the input unchanged on error
     */
    private static String convertStringTime(String time, FastDateFormat from, FastDateFormat to){
        try{
            // Both the source and target patterns are accepted, so input already in the target
            // form parses and comes back unchanged. Strict parsing rejects out-of-range fields
            // such as 25:00.
            Date d = DateUtils.parseDateStrictly(time, new String[]{from.getPattern(), to.getPattern()});
            time = to.format(d);
        }catch (Exception e){
            Log.e(TAG, "Problem converting string time", e);
        }
        return time;

    }

    /**
     * Returns the epoch milliseconds of the next occurrence of an HH:mm time, or 0 if it cannot be
     * parsed. For example, at 10:00 "09:30" resolves to tomorrow at 09:30.
     */
    public static long getMilliSecondsTill24Time(String string24Time){
        Date startTime;
        try{
            startTime = DateUtils.parseDateStrictly(string24Time, new String[]{"HH:mm"});
        }catch (ParseException pe){
            Log.e(TAG, "24 hour to 12 hour erroron millisecond conversion", pe);
            return 0;
        }
        Calendar timeNow = Calendar.getInstance();
        timeNow.set(Calendar.HOUR_OF_DAY, startTime.getHours());
        timeNow.set(Calendar.MINUTE, startTime.getMinutes());
        timeNow.set(Calendar.SECOND, 0);
        // Means it's scheduled in the past so we have to add a day.
        if (timeNow.getTimeInMillis() < System.currentTimeMillis())
        {
            // A lenient Calendar rolls an overflowing day-of-year into the next year.
            timeNow.set(Calendar.DAY_OF_YEAR, timeNow.get(Calendar.DAY_OF_YEAR) + 1);
        }

        return timeNow.getTimeInMillis();
    }

    /**
     *
     * @param time1
     * @param time2
     * @return 1 if first later than last. -1 if last later than 1st. 0 on tie
     */
    public static int getLatestTimeForComparator(String time1, String time2) throws ParseException {
        Date date1 = DateUtils.parseDateStrictly(time1, new String[]{"HH:mm"});
        Date date2 = DateUtils.parseDateStrictly(time2, new String[]{"HH:mm"});
        if (date1.after(date2))
        {
            return 1;
        }
        else if (date2.after(date1))
        {
            return -1;
        }
        else{
            return 0;
        }
    }

    public static Date stringToDate(String dateString, String dateFormat) {
        // Returns the current date when parsing fails.
        Date parsedDate = new Date();
        DateFormat formatter = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            parsedDate = formatter.parse(dateString);
        } catch (ParseException e) {
            Log.e(LoggingUtils.tagForClass(DateConversion.class), "stringToDate");
        }
        return parsedDate;
    }

    public static String calendarToStringWithSlash(Calendar cal){
        SimpleDateFormat df = new SimpleDateFormat("MM/dd/yy", Locale.getDefault());
        return df.format(cal.getTime());
    }

    public static Calendar getPreviousMonth(Calendar today){
        // Modifies and returns the same instance. January goes back to December of the previous
        // year, and a day the shorter month lacks, such as the 31st, becomes its last day.
        today.add(Calendar.MONTH, -1);
        return today;
    }

    public static Calendar getNextMonth(Calendar today){
        today.add(Calendar.MONTH, 1);
        return today;
    }
    /*
     * Convert date from MM/DD/YYYY to YYYY-MM-DD format
     */
    public static String convertToDBDate(String dob)
    {
        String formattedDate;

        if(StringUtils.isBlank(dob))
        {
            formattedDate = "";
        }
        else
        {
            Date preFormatDate = new Date(dob);
            FastDateFormat formatter = FastDateFormat.getInstance("yyyy-MM-dd");
            formattedDate = formatter.format(preFormatDate);
        }

        return formattedDate;
    }
}
