/*
 * Stand-in for HoloAccent's AccentAlertDialog (library not served here), written from the app's
 * callers: they only use new AccentAlertDialog.Builder(context) and the android.app.AlertDialog
 * builder calls on it, so this is a plain AlertDialog and its Builder.
 */
package com.negusoft.holoaccent.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class AccentAlertDialog extends AlertDialog {

    protected AccentAlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }
    }
}
