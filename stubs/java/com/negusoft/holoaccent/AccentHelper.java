/*
 * Stand-in for HoloAccent's AccentHelper (library not served here), written from the app's callers:
 * activities keep one and route getResources() through it. The real library tints framework
 * drawables with the theme's accent colour; this plain version hands back the resources unchanged,
 * so the app's own colours and drawables show as they are.
 */
package com.negusoft.holoaccent;

import android.content.Context;
import android.content.res.Resources;

public class AccentHelper {

    public Resources getResources(Context context, Resources resources) {
        return resources;
    }
}
