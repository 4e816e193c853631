package com.belvarel.medical.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.belvarel.medical.R;

import java.util.Calendar;

/**
 * Says how long ago a time was, measured from the "now" it is given: "just now" under a minute,
 * else "5 minutes ago", "2 hours ago", "3 days ago" and so on.
 */
public class FuzzyDateFormatter {
    private final Calendar mNow;
    private final Context mContext;

    public FuzzyDateFormatter(Calendar now, Context context) {
        mNow = now;
        mContext = context;
    }

    public String timeAgo(Calendar then) {
        final long now = mNow.getTimeInMillis();
        final long time = then.getTimeInMillis();
        if (Math.abs(now - time) < DateUtils.MINUTE_IN_MILLIS) {
            return mContext.getString(R.string.just_now);
        }
        return String.valueOf(DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS));
    }
}
