package com.belvarel.medical.tracker.medication.enums;

/**
 * Pill properties that can be edited.
 */
public enum PillEditType{

    /**
     * Which pill property an edit changes: its color or its shape.
     */
    COLOR,
    SHAPE
}
