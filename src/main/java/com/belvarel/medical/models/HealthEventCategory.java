/*
 * Describes one kind of health event, filled from JSON or through the constructor, and takes part
 * in category pickers as a Categorizable. It always reports itself as a health event and never as
 * a condition or goal. Plain and "on" icons are chosen from the name string. The selected flag is
 * the only mutable state besides the public fields.
 */
package com.belvarel.medical.models;

import com.belvarel.medical.R;
import com.google.gson.annotations.SerializedName;

public class HealthEventCategory implements Categorizable {
    public String name;

    public String explanation;

    @SerializedName("display_name")
    public String displayName;

    @SerializedName("add_document_button_label")
    public String addDocButtonLabel;

    @SerializedName("has_end_date")
    public boolean hasEndDate;

    /**
     * Selection state for a picker; starts false and changes only through setSelected.
     */
    private boolean isSelected = false;

    public HealthEventCategory() {
        super();
    }

    /**
     * Arguments map in order to name, explanation, displayName, addDocButtonLabel and hasEndDate.
     */
    public HealthEventCategory(String healthEventCategory, String healthEventCategoryExplanation, String displayName, String addDocButtonLabel, boolean hasEndDate) {
        this.name = healthEventCategory;
        this.explanation = healthEventCategoryExplanation;
        this.displayName = displayName;
        this.addDocButtonLabel = addDocButtonLabel;
        this.hasEndDate = hasEndDate;
    }

    @Override
    public int getIconResource() {
        // A null name keeps lifestyle; any non-null name not listed, such as "birth", becomes
        // injury.
        int iconResource = R.drawable.event_lifestyle;

        if (name != null) {
            if (name.equals("immunization")) {
                iconResource = R.drawable.event_immunizations;
            } else if (name.equals("illness")) {
                iconResource = R.drawable.event_illness;
            } else if (name.equals("lifestyle")) {
                iconResource = R.drawable.event_lifestyle;
            } else if (name.equals("travel")) {
                iconResource = R.drawable.event_travel;
            } else {
                iconResource = R.drawable.event_injury;
            }
        }
        return iconResource;
    }

    /**
     * Same mapping as getIconResource with the "on" drawables; the two methods must be kept in
     * step when a category is added.
     */
    public int getOnIconResource() {
        int iconResource = R.drawable.event_lifestyle_on;

        if (name != null) {
            if (name.equals("immunization")) {
                iconResource = R.drawable.event_immunizations_on;
            } else if (name.equals("illness")) {
                iconResource = R.drawable.event_illness_on;
            } else if (name.equals("lifestyle")) {
                iconResource = R.drawable.event_lifestyle_on;
            } else if (name.equals("travel")) {
                iconResource = R.drawable.event_travel_on;
            } else {
                iconResource = R.drawable.event_injury_on;
            }
        }
        return iconResource;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * These three flags let Categorizable callers tell kinds apart; this type answers only to
     * isAHealthEvent.
     */
    @Override
    public boolean isACondition() {
        return false;
    }

    @Override
    public boolean isAGoal() {
        return false;
    }

    @Override
    public boolean isAHealthEvent() {
        return true;
    }

    @Override
    public void setSelected(boolean sel) {
        this.isSelected = sel;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getName() {
        return name;
    }
}
