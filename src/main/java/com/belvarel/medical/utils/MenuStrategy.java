/*
 * A callback that a menu item runs against the current activity.
 */
package com.belvarel.medical.utils;

import android.app.Activity;

public interface MenuStrategy {
    void execute(Activity currentActivity);
}
