/*
 * Selectable interest entry with public fields and a selection flag that starts false.
 */
package com.belvarel.medical.models;

public class OldInterest {

    public String name;
    public String id;
    public String type;
    public String sequence;
    public boolean isSelected = false;

    /**
     * Returns only the name, so list widgets that call toString show it; the result is null if no
     * name is set.
     */
    @Override
    public String toString() {
        return name;
    }
}
