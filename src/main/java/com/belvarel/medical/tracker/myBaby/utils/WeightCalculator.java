package com.belvarel.medical.tracker.myBaby.utils;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class WeightCalculator {
    private DecimalFormat df;

    public WeightCalculator(Context context) {
        // Fixed symbols so the formatted value can always be parsed back
        df = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));
    }

    // CONVERT LBS TO KGS
    public float convertlbsTokgs(float x) {
        // Rounds to one decimal place by formatting and reparsing, e.g. 10 lbs gives 4.5359 and
        // then 4.5 kg.
        return Float.parseFloat(df.format(x / 2.2046225F));
    }

    // CONVERT KGS TO LBS
    public float convertkgsTolbs(float x) {
        // This direction is not rounded, so converting kg to lbs and back may not reproduce the
        // original value.
        return x * 2.2046225F;
    }
}
