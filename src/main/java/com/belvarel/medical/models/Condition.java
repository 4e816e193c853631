/*
 * A selectable condition interest that picks its plain and selected icons from drawable resources
 * by keywords in its icon asset name. It reports itself as a condition rather than a goal or a
 * health event. The constructor passes null as the sixth Interest argument.
 */
package com.belvarel.medical.models;

import com.belvarel.medical.R;

public class Condition extends Interest implements Categorizable {

    public Condition(String name, String iconAssetName, String selectedIconAssetName, String color, String description) {
        super(name, iconAssetName, selectedIconAssetName, color, description, null);
    }

    @Override
    public int getIconResource() {
        // The heart icon is the default when no keyword matches.
        int iconResource = R.drawable.condition_heart;

        // Tests run in this order and the first substring found wins, so "head_kidney" gives the
        // head icon. Matching is case-sensitive, so "Bones" falls through to the heart default,
        // and a null asset name throws NullPointerException.
        if (iconAssetName.contains("bones")) {
            iconResource = R.drawable.condition_bones;
        } else if (iconAssetName.contains("diabetes")) {
            iconResource = R.drawable.condition_diabetes;
        } else if (iconAssetName.contains("head")) {
            iconResource = R.drawable.condition_head;
        } else if (iconAssetName.contains("heart")) {
            iconResource = R.drawable.condition_heart;
        } else if (iconAssetName.contains("kidney")) {
            iconResource = R.drawable.condition_kidney;
        } else if (iconAssetName.contains("liver")) {
            iconResource = R.drawable.condition_liver;
        } else if (iconAssetName.contains("lungs")) {
            iconResource = R.drawable.condition_lungs;
        } else if (iconAssetName.contains("pillow")) {
            iconResource = R.drawable.condition_pillow;
        } else if (iconAssetName.contains("pregnancy")) {
            iconResource = R.drawable.condition_pregnancy;
        } else if (iconAssetName.contains("testtube")) {
            iconResource = R.drawable.condition_testtube;
        }

        return iconResource;
    }

    /**
     * Uses the same keyword order as getIconResource but returns the "_on" drawables; both chains
     * must change together so a selected item shows its matching icon.
     */
    public int getSelectedIconResource() {

        int selectedIconResource = R.drawable.condition_heart_on;

        if (iconAssetName.contains("bones")) {
            selectedIconResource = R.drawable.condition_bones_on;
        } else if (iconAssetName.contains("diabetes")) {
            selectedIconResource = R.drawable.condition_diabetes_on;
        } else if (iconAssetName.contains("head")) {
            selectedIconResource = R.drawable.condition_head_on;
        } else if (iconAssetName.contains("heart")) {
            selectedIconResource = R.drawable.condition_heart_on;
        } else if (iconAssetName.contains("kidney")) {
            selectedIconResource = R.drawable.condition_kidney_on;
        } else if (iconAssetName.contains("liver")) {
            selectedIconResource = R.drawable.condition_liver_on;
        } else if (iconAssetName.contains("lungs")) {
            selectedIconResource = R.drawable.condition_lungs_on;
        } else if (iconAssetName.contains("pillow")) {
            selectedIconResource = R.drawable.condition_pillow_on;
        } else if (iconAssetName.contains("pregnancy")) {
            selectedIconResource = R.drawable.condition_pregnancy_on;
        } else if (iconAssetName.contains("testtube")) {
            selectedIconResource = R.drawable.condition_testtube_on;
        }

        return selectedIconResource;
    }

    @Override
    public boolean isAHealthEvent() {
        return false;
    }

    @Override
    public boolean isAGoal() {
        return false;
    }

    @Override
    public boolean isACondition() {
        return true;
    }
}
