/*
 * A goal is an Interest that reports itself as a goal rather than a health event or condition,
 * with an optional comma-separated list of selections and an icon picked from its asset name.
 */
package com.belvarel.medical.models;

import com.belvarel.medical.R;

public class Goal extends Interest implements Categorizable {

    private String selections;

    public Goal (String n, String iAN, String c, String d, String g, String sels){
        super(n, iAN, null, c, d, g);
        this.selections = sels;
    }

    public Goal (String n, String iAN, String c, String d, String g){
        super(n, iAN, null, c, d, g);
        this.selections = null;
    }

    /**
     * Splits on a comma plus a space and prefixes each part with a space; "diet, sleep" gives ["
     * diet", " sleep"], and with no selections the array is empty.
     */
    public String[] getSelections() {
        String[] ss;
        if (this.selections != null){
            String[] tempStrings = this.selections.split(", ");
            ss = new String[tempStrings.length];
            for (int i=0; i<tempStrings.length; i++){
                ss[i] = " " + tempStrings[i];
            }
        } else {
            ss = new String[0];
        }

        return ss;
    }

    /**
     * Takes the first match, in the listed order, by substring of the inherited iconAssetName, so
     * a name containing both bones and heart gets the bones icon; with no match it falls back to
     * the heart icon.
     */
    public int getIconResource(){
        int icon = R.drawable.condition_heart;
        if (iconAssetName.contains("bones")) {
            icon = R.drawable.condition_bones;
        } else if (iconAssetName.contains("diabetes")) {
            icon = R.drawable.condition_diabetes;
        } else if (iconAssetName.contains("head")) {
            icon = R.drawable.condition_head;
        } else if (iconAssetName.contains("heart")) {
            icon = R.drawable.condition_heart;
        } else if (iconAssetName.contains("kidney")) {
            icon = R.drawable.condition_kidney;
        } else if (iconAssetName.contains("liver")) {
            icon = R.drawable.condition_liver;
        } else if (iconAssetName.contains("lungs")) {
            icon = R.drawable.condition_lungs;
        } else if (iconAssetName.contains("pillow")) {
            icon = R.drawable.condition_pillow;
        } else if (iconAssetName.contains("pregnancy")) {
            icon = R.drawable.condition_pregnancy;
        } else if (iconAssetName.contains("testtube")) {
            icon = R.drawable.condition_testtube;
        }
        return icon;

    }

    @Override
    public boolean isAHealthEvent() {
        return false;
    }

    @Override
    public boolean isAGoal()
    {
        return true;
    }

    @Override
    public boolean isACondition() {
        return false;
    }

    /**
     * Case-sensitive substring test on the inherited goal text, so "lose weight" matches while
     * "Lose weight" does not.
     */
    public boolean isWeightRelated()
    {
        return (goal.contains("lose") || goal.contains("gain"));
    }
}
