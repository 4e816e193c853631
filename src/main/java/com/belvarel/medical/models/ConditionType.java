/*
 * Describes the condition interest type: its "condition" key and the layouts for its screen, grid
 * cell and checked cell.
 */
package com.belvarel.medical.models;

import com.belvarel.medical.R;

public class ConditionType implements InterestType {

    @Override
    public String getType() {
        return "condition";
    }

    @Override
    public int getRootLayout() {
        return R.layout.add_conditions;
    }

    @Override
    public int getGridLayout() {
        return R.layout.condition_square;
    }

    @Override
    public int getGridLayoutChecked() {
        return R.layout.condition_checked;
    }

}
