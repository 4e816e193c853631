package com.belvarel.medical.utils;

import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Locale;

public class MathUtils {

    /**
     * Rounds by formatting and parsing in the default locale: at most 6 fraction digits and no
     * limit on integer digits. 1234.5678901 formats as "1,234.56789" in an English locale, so
     * only fraction digits are dropped.
     */
    public static double roundDecimals (double d) {

        Log.d(LoggingUtils.tagForClass(MathUtils.class),
                String.format("roundDecimal (double:%f locale:%s)", d, Locale.getDefault()));

        double roundedDecimal = d;

        DecimalFormat inLocale = (DecimalFormat)DecimalFormat.getInstance();

        inLocale.setMaximumIntegerDigits(Integer.MAX_VALUE);
        inLocale.setMaximumFractionDigits(6);

        final String inLocaleString = inLocale.format(d);

        try {

            // Parsing uses the same locale as formatting, so separators such as a decimal comma
            // read back correctly. On failure the input is returned unchanged.
            final Number inLocaleNumber = inLocale.parse(inLocaleString);

            roundedDecimal = inLocaleNumber.doubleValue();

        } catch (final ParseException e) {

            Log.d(LoggingUtils.tagForClass(MathUtils.class),
            "roundDecimal unable to parse number in locale number not rounded", e);
        }

        Log.d(LoggingUtils.tagForClass(MathUtils.class), String.format("roundDecimal (result:%f)", roundedDecimal));

        return roundedDecimal;
    }
}
