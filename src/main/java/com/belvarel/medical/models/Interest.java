package com.belvarel.medical.models;

/**
 * Base for selectable tags. Subclasses supply the icon and say whether the tag is a condition or a
 * goal.
 */
public abstract class Interest {

    /**
     * the name of the given tag
     */
    public String name;

    /**
     * res name of icon
     */
    protected String iconAssetName;

    /**
     * res name of the selected icon
     */
    protected String iconAssetNameSelected;

    /**
     * category the interest belongs to
     */
    public String category;

    /**
     * the way the tag should be displayed in the UI
     */
    public String displayName;

    public String goal;

    private boolean isSelected;

    /**
     * Subclasses resolve this from iconAssetName.
     */
    public abstract int getIconResource();

    public abstract boolean isACondition();

    public abstract boolean isAGoal();

    public Interest(String name, String iconAssetName, String iconAssetNameSelected, String category, String displayName, String goal) {
        this.name = name;
        this.iconAssetName = iconAssetName;
        this.iconAssetNameSelected = iconAssetNameSelected;
        this.category = category;
        this.displayName = displayName;
        this.goal = goal;
        // Every interest starts unselected, and only setSelected changes this.
        this.isSelected = false;
    }

    public void setSelected(boolean sel) {
        isSelected = sel;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }
}
