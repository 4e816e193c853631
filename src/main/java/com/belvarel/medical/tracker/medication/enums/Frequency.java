/*
 * Describes how often a medication repeats, as a display name, a seven-bit day mask, a week
 * pattern and a day interval. parseFromName looks up a constant by display name and
 * parseFromPattern by its mask and pattern. Both fall back to DAILY for any input they cannot
 * match. getFrequencies lists the display names in declaration order.
 */
package com.belvarel.medical.tracker.medication.enums;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public enum Frequency {
    ONCE("Once",0, 0, 0),
    /**
     * DAILY sets all seven bits, giving 127; EVERY_TWO_DAYS sets bits 1, 4, 16 and 64, giving 85.
     */
    DAILY("Daily", 1 + 2 + 4 + 8 + 16 + 32 + 64, 0,1),
    EVERY_TWO_DAYS("Every Two Days", 1 + 4 + 16 + 64, 0,2),
    EVERY_THREE_DAYS("Every Three Days", 1 + 8 + 64, 0, 3),
    EVERY_FOUR_DAYS("Every Four Days", 4 + 64, 0,4),
    EVERY_FIVE_DAYS("Every Five Days", 2 + 64, 0,5),
    EVERY_SIX_DAYS("Every Six Day", 1 + 64, 0, 6),
    EVERY_WEEK("Every Week", 64, 0,  7),
    EVERY_TWO_WEEKS("Every Two Weeks", 64, 2, 14),
    MONTHLY("Monthly", 64, 8, 30);

    private final String name;

    /* Day of week bit mask */
    private final int weeklySchedule;
    private final int weeksPattern;
    private final int days;
    private String startDate;
    private String endDate;

    private Frequency(String name, int weeklySchedule, int weeksPattern, int days) {
        this.name = name;
        this.weeklySchedule = weeklySchedule;
        this.weeksPattern = weeksPattern;
        this.days = days;
        this.startDate = "";
        this.endDate = "";
    }

    public static Frequency parseFromName(String name) {

        if(!StringUtils.isBlank(name)) {
            for(Frequency f: Frequency.values()){
                // Matching uses the display name field, not the constant name. So "every two
                // weeks" finds EVERY_TWO_WEEKS, while "EVERY_TWO_WEEKS" falls through to DAILY.
                if(name.equalsIgnoreCase(f.name)){
                    return f;
                }
            }
        } else {
            return getDefault();
        }
        return getDefault();
    }

    public static Frequency getDefault(){
        return DAILY;
    }

    public static List<String> getFrequencies() {
        List<String> frequencies = new ArrayList<String>();
        for (Frequency f : Frequency.values()) {
            frequencies.add(f.name);
        }
        return frequencies;
    }

    public static Frequency parseFromPattern(int weeklySchedule, int weeksPattern) {
        // A non-zero week pattern is checked first because EVERY_WEEK, EVERY_TWO_WEEKS and MONTHLY
        // all share mask 64. Mask 64 with pattern 2 therefore returns EVERY_TWO_WEEKS, not
        // EVERY_WEEK.
        if (weeksPattern != 0) {
            switch (weeksPattern) {
                case 2:
                    return EVERY_TWO_WEEKS;
                case 8:
                    return MONTHLY;
                default:
                    return DAILY;
            }
        } else {
            // Each case is one constant's mask sum; for example, 73 is 1 + 8 + 64 for
            // EVERY_THREE_DAYS. So the mask and pattern of any constant map back to that same
            // constant.
            switch (weeklySchedule) {
                case 127:
                    return DAILY;
                case 85:
                    return EVERY_TWO_DAYS;
                case 73:
                    return EVERY_THREE_DAYS;
                case 68:
                    return EVERY_FOUR_DAYS;
                case 66:
                    return EVERY_FIVE_DAYS;
                case 65:
                    return EVERY_SIX_DAYS;
                case 64:
                    return EVERY_WEEK;
                case 0:
                    return ONCE;
                default:
                    return DAILY;
            }
        }
    }

    public int getWeeklySchedule() {
        return weeklySchedule;
    }

    public int getWeekPattern() {
        return weeksPattern;
    }

    public String getFrequencyName() {
        return name;
    }

    public int getDays() {
        return days;
    }
}
