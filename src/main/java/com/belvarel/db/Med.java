/*
 * Holds one medication record (identifier, pill appearance and naming fields, plus a list of
 * MedicationSchedule objects) and presents it as a Tracker entry. Many helpers read the first
 * DailySchedule of the first MedicationSchedule, so the schedule list and that first entry's daily
 * list must be non-empty before they run. getMedDataAsString builds the display text from that
 * schedule's dose and time. It takes the dosage form from dosage_form, or from the pill shape when
 * dosage_form is blank. DosageTimeComparable orders meds by the same first daily time, and
 * getMedPillView turns shape, color and score into a pill view.
 */
package com.belvarel.db;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.belvarel.medical.R;
import com.belvarel.medical.models.Tracker;
import com.belvarel.medical.tracker.medication.DailySchedule;
import com.belvarel.medical.tracker.medication.MedPillView;
import com.belvarel.medical.tracker.medication.MedicationSchedule;
import com.belvarel.medical.tracker.medication.UserNotes;
import com.belvarel.medical.tracker.medication.enums.DosageForm;
import com.belvarel.medical.tracker.medication.enums.PillColor;
import com.belvarel.medical.tracker.medication.enums.PillShape;
import com.belvarel.medical.utils.DateConversion;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

public class Med extends Tracker implements Serializable{

    private Long medication_id;

    private String spl_set_id;
    private String ndc9;
    private String ndc11;
    private String dosage_form;
    private String shape;
    private String size;
    private String color;
    private Integer score;
    private String name;
    private String rx_name;
    private String updated_at;
    private String imprint;
    private String image_url;
    private String strength;
    private Long oakz_id;
    private Long user_id;

    /**
     * Starts empty rather than null, so getMainMedSchedule and the other get(0) helpers throw
     * IndexOutOfBoundsException until a schedule is added or a list is set.
     */
    private List<MedicationSchedule> medication_schedules = new ArrayList<MedicationSchedule>();

    public Med() {
    }

    public Med(String spl_set_id, String ndc9, String ndc11, String dosage_form, String shape, String size,
            String color, Integer score, String name, String rx_name, String updated_at, String imprint,
            String image_url, String strength, Long oakz_id, Long user_id, Long medication_id) {
        this.spl_set_id = spl_set_id;
        this.ndc9 = ndc9;
        this.ndc11 = ndc11;
        this.dosage_form = dosage_form;
        this.shape = shape;
        this.size = size;
        this.color = color;
        this.score = score;
        this.name = name;
        this.rx_name = rx_name;
        this.updated_at = updated_at;
        this.imprint = imprint;
        this.image_url = image_url;
        this.strength = strength;
        this.oakz_id = oakz_id;
        this.user_id = user_id;
        this.medication_id = medication_id;
    }

    public String getSpl_set_id() {
        return spl_set_id;
    }

    public void setSpl_set_id(String spl_set_id) {
        this.spl_set_id = spl_set_id;
    }

    public String getNdc9() {
        return ndc9;
    }

    public void setNdc9(String ndc9) {
        this.ndc9 = ndc9;
    }

    public String getNdc11() {
        return ndc11;
    }

    public void setNdc11(String ndc11) {
        this.ndc11 = ndc11;
    }

    public void setDosage_form(String dosage_form) {
        this.dosage_form = dosage_form;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRx_name() {
        return rx_name;
    }

    public void setRx_name(String rx_name) {
        this.rx_name = rx_name;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getImprint() {
        return imprint;
    }

    public void setImprint(String imprint) {
        this.imprint = imprint;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }

    public Long getOakz_id() {
        return oakz_id;
    }

    public void setOakz_id(Long oakz_id) {
        this.oakz_id = oakz_id;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Long getMedication_id() {
        return medication_id;
    }

    public void setMedication_id(Long medication_id) {
        this.medication_id = medication_id;
    }

    /**
     * Returns the stored list itself, so callers that add or remove schedules change this Med
     * directly.
     */
    public List<MedicationSchedule> getMedicationSchedules() {
        return medication_schedules;
    }

    /**
     * Falls back to the pill shape when dosage_form is null, empty or whitespace: the shape name
     * is parsed to a PillShape, and its DosageForm supplies the display name. A non-blank
     * dosage_form is returned unchanged.
     */
    public String getDosage_form() {
        String df;
        if(StringUtils.isBlank(dosage_form)){
            PillShape pillShape = PillShape.parseFromName(shape);
            DosageForm dosageForm = pillShape.getDosageForm();
            df = dosageForm.getDisplayName();
        }
        else{
            df = dosage_form;
        }
        return df;
    }

    public float getDailyDosageAmount(){
        // Uses only the first daily schedule of the first medication schedule, and any other doses
        // are ignored.
        DailySchedule ds = getMedicationSchedules().get(0).getDailySchedule().get(0);
        return ds.getDose();
    }


    /**
     * Replaces the list reference outright, keeping the list passed in rather than copying it.
     */
    public void setMedicationSchedules(List<MedicationSchedule> medicationSchedules) {
        this.medication_schedules = medicationSchedules;
    }


    /**
     * Created on first read by getUserNotes, so that getter never returns null.
     */
    private UserNotes user_notes;

    /**
     * Orders meds by the 24-hour time of each one's first daily schedule, using DateConversion for
     * the comparison. If parsing fails, the error is logged and the pair compares as equal (0).
     */
    public static Comparator<Med> DosageTimeComparable = new Comparator<Med>() {
        @Override
        public int compare(Med lhs, Med rhs) {
            int result = 0;
            try {
            result = DateConversion.getLatestTimeForComparator(lhs.getTime24(),rhs.getTime24());
            }catch (ParseException e){
                Log.e("Med compare", "Error converting to HH:mm format in med time comparison",e);
            }
            return result;
        }
    };

    /**
     * Describes the med's name, dose, dosage form and time.
     * @param dailySchedule the schedule to describe, or null to use the first dailySchedule in the list
     */
    public String getMedDataAsString(@Nullable DailySchedule dailySchedule){
        // A null argument selects the first daily schedule of the first medication schedule, the
        // same one getTime24 reads.
        if(dailySchedule == null) {
            dailySchedule = getMedicationSchedules().get(0).getDailySchedule().get(0);
        }

        float dose = (float)dailySchedule.getDose();

        String time = dailySchedule.getTime();
        // The plural form is chosen only above one: a dose of 1.0 or 0.5 stays singular, while 2.0
        // becomes plural.
        boolean plural = (dose > 1);
        // Only the text before the first comma is matched, so a value "A, B" is parsed as "A".
        String df = getDosage_form().split(",")[0];

        DosageForm dosageForm = DosageForm.parseFromName(df);
        if(plural){
            // capitalizeFully lowercases the text and then capitalizes each word, so the enum's
            // plural or constant name appears in title case.
            df = WordUtils.capitalizeFully(dosageForm.getPlural());
        }
        else {
            df = WordUtils.capitalizeFully(dosageForm.name());
        }
        // A NONE form prints no form word.
        if(dosageForm == DosageForm.NONE){
            df = "";
        }
        String doseStr;

        // Whole doses drop the decimal: 2.0 prints "2", while 1.5 keeps "1.5".
        if(dose - (int)dose != 0){
            doseStr = String.valueOf(dose);
        }
        else{
            doseStr = String.valueOf((int)dose);
        }

        // Produces two lines: the med name, then the dose, the form and the time converted from
        // 24-hour to 12-hour form.
        return name + "\n" + doseStr + " " + df  + " at " + DateConversion.convert24HourTo12Hour(time);
    }

    @Override
    public String getDataAsString() {
        // The Tracker display text uses the first daily schedule.
        return getMedDataAsString(null);
    }

    @Override
    public String getTypeName() {
        return "Medications";
    }

    @Override
    public int getTitleID() {
        return R.string.medications_app_name;
    }

    @Override
    public int getSnapshotIconID() {
        return R.drawable.pill;
    }

    @Override
    protected boolean showTime() {
        return false;
    }

    /**
     * Reads the raw time string of the first daily schedule, which is the value the comparator
     * relies on.
     */
    public String getTime24(){
        DailySchedule dailySchedule = getMedicationSchedules().get(0).getDailySchedule().get(0);
        return dailySchedule.getTime();
    }


    public UserNotes getUserNotes() {
        if(user_notes == null){
            setUserNotes(new UserNotes());
        }
        return user_notes;
    }

    /**
     * Start and end dates are written only to the main (first) medication schedule.
     */
    public void setEndDate(String s) {
        getMainMedSchedule().setStopsOn(s);
    }

    public void setStartDate(String s){
        getMainMedSchedule().setStartsOn(s);
    }

    public void setUserNotes(UserNotes userNotes) {
        user_notes = userNotes;
    }

    /**
     * Generate a MedPillView based on pillShape, pillColor and score, so that a View that matches the visuals of the pill is created.
     * @return the <code>MedPillView</code>
     */
    public MedPillView getMedPillView(Context context) {
        PillShape pillShape = PillShape.parseFromName(shape);
        PillColor pillColor = PillColor.parseFromName(color);
        // score is unboxed here, so it must be set, and the view receives it reduced by one: a
        // stored 2 becomes 1.
        int score = this.score - 1;
        return new MedPillView(context, pillShape, pillColor, score);
    }

    /**
     * The first schedule in the list is treated as the main one.
     */
    public MedicationSchedule getMainMedSchedule(){
        return getMedicationSchedules().get(0);
    }
}
