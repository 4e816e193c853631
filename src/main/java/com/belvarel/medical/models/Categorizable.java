/*
 * Contract for selectable items classed as health event, goal or condition, with names, icon and
 * checked state.
 */
package com.belvarel.medical.models;

public interface Categorizable {

    boolean isAHealthEvent();

    boolean isAGoal();

    boolean isACondition();
    
    String getName();
    
    String getDisplayName();
    
    int getIconResource();
    
    boolean isSelected();
    
    void setSelected(boolean checked);

}
