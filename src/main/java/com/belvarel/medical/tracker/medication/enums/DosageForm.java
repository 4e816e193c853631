/*
 * Maps dosage-form text to a constant and back to display and storage strings. parseFromName
 * compares against the constant names case-insensitively, not against the plurals. So "capsule"
 * gives CAPSULE, while "capsules" logs a warning and falls back to TABLET. Blank input also
 * returns TABLET, but without a warning.
 */
package com.belvarel.medical.tracker.medication.enums;

import android.util.Log;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

/**
 * Dosage forms of medication, each with its plural name.
 */
public enum DosageForm {

    NONE("NONE"),
    CAPSULE("CAPSULES"),
    TABLET("TABLETS"),
    PILL("PILLS"),
    UNIT("UNITS"),
    SUPPOSITORY("SUPPOSITORIES"),
    DROP("DROPS"),
    PATCH("PATCHES"),
    GUMMY("GUMMIES"),
    PUFF("PUFFS"),
    SPRAY("SPRAYS");

    // Constants ===================================================================================

    private static final String TAG = "DosageForm";
    private final String plural;

    private DosageForm(String plural) {
        this.plural = plural;
    }

    public String getPlural() {
        return plural;
    }

    public static DosageForm parseFromName(String dosage) {
        if(!StringUtils.isBlank(dosage)) {
            for(DosageForm df: DosageForm.values()){
                if(dosage.equalsIgnoreCase(df.name())){
                    return df;
                }
            }

            Log.w(TAG, "Failure to get DosageForm: " + dosage);
            return getDefault();
        }
        return getDefault();
    }

    public String getDisplayName(){
        // capitalizeFully lowercases the name and capitalizes each word, so SUPPOSITORY displays
        // as "Suppository".
        return WordUtils.capitalizeFully(name());
    }

    public String getDatabaseName(){
        return name().toUpperCase();
    }

    public static DosageForm getDefault(){
        return TABLET;
    }
}
