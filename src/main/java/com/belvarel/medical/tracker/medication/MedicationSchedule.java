/*
 * Holds one medication schedule as read from JSON, with each field tied to a snake_case key
 * through a Gson SerializedName annotation. Dates arrive and are kept as strings. Only the two
 * AsDate methods add logic: they turn the start and stop strings into Date values, each with its
 * own rule for a blank value.
 */
package com.belvarel.medical.tracker.medication;

import com.belvarel.medical.utils.DateConversion;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Serializable, so an instance can travel inside an Intent or Bundle, provided every DailySchedule
 * in the list can be serialized too.
 */
public class MedicationSchedule implements Serializable {

    @SerializedName("updated_at")
    private String updatedAt;
    @SerializedName("starts_on")
    private String startsOn;
    /**
     * Kept as a plain int. A JSON object without this key leaves it at 0, as with the other int
     * fields.
     */
    @SerializedName("weeks_pattern")
    private int weeksPattern;
    @SerializedName("weekly_schedule")
    private int weeklySchedule;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("daily_schedule")
    private List<DailySchedule> dailySchedule = new ArrayList<DailySchedule>();
    @SerializedName("doses_per_day")
    private int dosesPerDay;
    @SerializedName("quantity_per_dose")
    private int quantityPerDose;
    @SerializedName("quantity")
    private int quantity;
    @SerializedName("stops_on")
    private String stopsOn;
    /**
     * The ids are doubles, so a JSON number such as 12345 is kept as 12345.0. Whole numbers stay
     * exact up to 2^53.
     */
    @SerializedName("medication_id")
    private double medicationId;
    @SerializedName("oakz_id")
    private double oakzId;
    @SerializedName("user_id")
    private double userId;
    /**
     * Defaults to false when the key is absent.
     */
    @SerializedName("remind_to_take")
    private boolean remindToTake;
    /**
     * Stays null when the key is absent, unlike dailySchedule, which has a starting value.
     */
    @SerializedName("reasons_for_taking")
    private String[] reasonsForTaking;

    /**
     *
     * @return
     * The oakzId
     */
    public double getOakzId() {
        return oakzId;
    }

    /**
     *
     * @param oakzId
     * The oakz_id
     */
    public void setOakzId(double oakzId) {
        this.oakzId = oakzId;
    }


    public boolean isRemindToTake() {
        return remindToTake;
    }

    public void setRemindToTake(boolean remindToTake) {
        this.remindToTake = remindToTake;
    }

    public String[] getReasonsForTaking() {
        // The stored array itself is returned, not a copy, so a caller that changes its elements
        // changes this schedule.
        return reasonsForTaking;
    }

    public void setReasonsForTaking(String[] reasonsForTaking) {
        // The caller's array is stored as is, without a copy.
        this.reasonsForTaking = reasonsForTaking;
    }

    /**
     *
     * @return
     * The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     *
     * @param updatedAt
     * The updated_at
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     *
     * @return
     * The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     *
     * @param createdAt
     * The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     *
     * @return
     * The stopsOn
     */
    public String getStopsOn() {
        return stopsOn;
    }

    /**
     *
     * @param stopsOn
     * The stops_on
     */
    public void setStopsOn(String stopsOn) {
        this.stopsOn = stopsOn;
    }

    /**
     *
     * @return
     * The startsOn
     */
    public String getStartsOn() {
        return startsOn;
    }

    /**
     *
     * @param startsOn
     * The starts_on
     */
    public void setStartsOn(String startsOn) {
        this.startsOn = startsOn;
    }

    /**
     *
     * @return
     * The weeksPattern
     */
    public int getWeeksPattern() {
        return weeksPattern;
    }

    /**
     *
     * @param weeksPattern
     * The weeks_pattern
     */
    public void setWeeksPattern(int weeksPattern) {
        this.weeksPattern = weeksPattern;
    }

    /**
     *
     * @return
     * The weeklySchedule
     */
    public int getWeeklySchedule() {
        return weeklySchedule;
    }

    /**
     *
     * @param weeklySchedule
     * The weekly_schedule
     */
    public void setWeeklySchedule(int weeklySchedule) {
        this.weeklySchedule = weeklySchedule;
    }

    /**
     *
     * @return
     * The dailySchedule
     */
    public List<DailySchedule> getDailySchedule() {
        // Returns the live list, so adding to or removing from it changes this schedule directly.
        return dailySchedule;
    }

    /**
     *
     * @param dailySchedule
     * The daily_schedule
     */
    public void setDailySchedule(List<DailySchedule> dailySchedule) {
        this.dailySchedule = dailySchedule;
    }

    /**
     *
     * @return
     * The dosesPerDay
     */
    public int getDosesPerDay() {
        return dosesPerDay;
    }

    /**
     *
     * @param dosesPerDay
     * The doses_per_day
     */
    public void setDosesPerDay(int dosesPerDay) {
        this.dosesPerDay = dosesPerDay;
    }

    /**
     *
     * @return
     * The quantityPerDose
     */
    public int getQuantityPerDose() {
        return quantityPerDose;
    }

    /**
     *
     * @param quantityPerDose
     * The quantity_per_dose
     */
    public void setQuantityPerDose(int quantityPerDose) {
        this.quantityPerDose = quantityPerDose;
    }

    /**
     *
     * @return
     * The quantity
     */
    public int getQuantity() {
        return quantity;
    }

    /**
     *
     * @param quantity
     * The quantity
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     *
     * @return
     * The medicationId
     */
    public double getMedicationId() {
        return medicationId;
    }

    /**
     *
     * @param medicationId
     * The medication_id
     */
    public void setMedicationId(double medicationId) {
        this.medicationId = medicationId;
    }

    /**
     *
     * @return
     * The userId
     */
    public double getUserId() {
        return userId;
    }

    /**
     *
     * @param userId
     * The user_id
     */
    public void setUserId(double userId) {
        this.userId = userId;
    }


    public Date getStartsOnAsDate() {
        // StringUtils.isBlank is true for null, "" and whitespace-only text. Any of these gives
        // the current moment, so a schedule without a start date reads as starting now. Any other
        // value is parsed with the day pattern yyyy-MM-dd, which carries no time of day.
        return StringUtils.isBlank(startsOn) ? new Date() : DateConversion.stringToDate(startsOn, "yyyy-MM-dd");
    }


    public Date getStopsOnAsDate() {
        // Unlike the start date, a blank stop date gives null rather than a default, so callers
        // must check for null before comparing dates.
        return StringUtils.isBlank(stopsOn) ? null : DateConversion.stringToDate(stopsOn, "yyyy-MM-dd");
    }
}
