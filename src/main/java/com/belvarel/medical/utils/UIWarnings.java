/*
 * Shows user-facing warnings: a dialog when device storage is not encrypted, and long toasts for
 * network and low-memory failures. The encryption dialog checks the device's encryption status
 * first, then a flag in SharedPersistence, so a user who has acknowledged it once is not asked
 * again. The toast helpers share one null-guarded method, so callers may pass a context that is
 * already gone.
 */
package com.belvarel.medical.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.belvarel.medical.R;
import com.belvarel.medical.sharedpreferences.SharedPersistence;
import com.negusoft.holoaccent.dialog.AccentAlertDialog;

public class UIWarnings {
    
    /**
     * Shows the dialog only when storage is not encrypted and the user has not suppressed the
     * warning. Acknowledge stores the suppression flag. Enable encryption opens the system
     * security settings and stores nothing, so the dialog appears again on the next call if the
     * device is still unencrypted.
     */
    public static void displayWarningOnDeviceEncryptionStatus(final Activity activity){
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
        int devicePolicyStorageEncryptionStatus = devicePolicyManager.getStorageEncryptionStatus();
        
        // Any status other than active counts as unencrypted, including inactive, activating and
        // unsupported.
        if(DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE != devicePolicyStorageEncryptionStatus){
            final SharedPersistence sharedPersistence = new SharedPersistence(activity);
            boolean isWarningSuppressed = sharedPersistence.isEncryptionWarningSuppressed();
            if(!isWarningSuppressed){
                AlertDialog.Builder deviceNotEncyrptedAlertBuilder = new AccentAlertDialog.Builder(activity)
                .setMessage(R.string.you_are_about_to_enter_personal_data_please_password)
                        .setPositiveButton(R.string.acknowledge, new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                // Only this button writes the flag that the check above reads.
                                sharedPersistence.setEncryptionWarningSuppressed(true);
                            }
                        }).setNeutralButton(activity.getString(R.string.enable_encryption), new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                // Opens the platform security settings screen, where the user can
                                // turn on encryption.
                                activity.startActivity(new Intent()
                                        .setAction(android.provider.Settings.ACTION_SECURITY_SETTINGS));
                            }
                        });
                
                // Builder.show() both creates and displays the dialog, so no dialog reference is
                // kept.
                deviceNotEncyrptedAlertBuilder.show();
            }
        }                         
    }
    
    /**
     * Builder.setOnDismissListener only exists from API 17, which is why the method is marked with
     * that target API.
     */
    @TargetApi(17)
    private static void setJellyBeanMr1DismissListener(AlertDialog.Builder b, final Activity activity) {
        b.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closes the calling activity whenever the dialog is dismissed, whichever button
                // was pressed.
                activity.finish();
            }
        });
    }
        
    public static void displayGeneralNetworkWarning(Context context){
        safelyDisplayWarning(context, R.string.unable_to_save_axial);
    }
    
    /**
     * A null context makes the call a silent no-op instead of a NullPointerException inside
     * Toast.makeText.
     */
    private static void safelyDisplayWarning(Context context, int stringResId){
        if(context != null){
            Toast.makeText(context, stringResId, Toast.LENGTH_LONG).show();
        }
    }

    public static void displayGeneralMemoryWarning(Context context) {
        safelyDisplayWarning(context, R.string.unable_to_complete_low_memory);        
    }
    
    
}
