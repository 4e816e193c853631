package com.belvarel.common.ui;

import java.util.Calendar;

/**
 * Told the date chosen in a {@link DatePickerManager}'s dialog.
 */
public interface OnDateSetListener {
    void onDateSet(Calendar cal);
}
