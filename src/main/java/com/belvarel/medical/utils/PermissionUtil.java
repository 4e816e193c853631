package com.belvarel.medical.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.IntDef;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.belvarel.medical.PlatformConstants;
import com.belvarel.medical.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PermissionUtil {
    public static final String TAG = "Permissions";

    /**
     * Status values from getPermissionStatus: granted, denied but askable, or denied with no
     * rationale.
     */
    private static final int GRANTED         = 0;     //0
    private static final int DENIED          = 1;
    private static final int BLOCKED         = 2;

    @IntDef({GRANTED, DENIED, BLOCKED})
    @Retention(RetentionPolicy.SOURCE)
    private @interface PermissionStatus {
    }

    /**
     * Request codes passed to requestPermissions; they come back in onRequestPermissionsResult to
     * identify which group was asked for.
     */
    public static final int CAMERA_PERMISSION = 25;
    public static final int READ_PERMISSION = 26;
    public static final int WRITE_PERMISSION = 27;
    public static final int READ_CONTACT_PERMISSION = 28;
    public static final int WRITE_CONTACT_PERMISSION = 29;
    public static final int FINE_LOCATION_PERMISSION = 30;
    public static final int UPLOAD_CAMERA_PERMISSION = 31;
    public static final int WRITE_UPLOAD_CAMERA_PERMISSION = 32;
    public static final int READ_WRITE_PERMISSION = 33;
    public static final int FULL_CONTACT_PERMISSION = 34;
    public static final int FULL_LOCATION_PERMISSION = 35;


    private static final String[] READ_PERMISSION_LIST = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private static final String[] WRITE_PERMISSION_LIST = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] READ_WRITE_PERMISSION_LIST = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private static final String[] TAKE_PHOTO_PERMISSION_LIST = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    private static final String[] WRITE_UPLOAD_PHOTO_LIST = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    private static final String[] FULL_CONTACTS_PERMISSION_LIST = new String[]{
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
    };

    private static final String[] READ_CONTACTS_PERMISSION_LIST = new String[]{
            Manifest.permission.READ_CONTACTS
    };

    private static final String[] WRITE_CONTACTS_PERMISSION_LIST = new String[]{
            Manifest.permission.WRITE_CONTACTS
    };
    private static final String[] FINE_LOCATION_PERMISSION_LIST = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    private static final String[] FULL_LOCATION_PERMISSION_LIST = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Shows a dialog explaining why a permission is needed, with OK and Cancel buttons.
     * @param ccontext The target context.
     * @param Message The Message to be displayed to the user.
     * @param onClickListener OnClickListener passed to Dialog.
     */
    private static void ShowPermissionReasonDialog(Context ccontext, String Message, DialogInterface.OnClickListener onClickListener){
        AlertDialog.Builder l_Builder = new AlertDialog.Builder(ccontext);
        l_Builder.setMessage(Message)
                .setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Call from onRequestPermissionsResult with that callback's arrays; grantResults must be at
     * least as long as permissions. Returns true only if every permission was granted. Below API
     * 23 it always returns true.
     */
    public static boolean ArePermissionsGranted(Activity activity,String[] permissions, int[] grantResults,int requestCode) {
        boolean l_retVal = true;
        if (PlatformConstants.CURRENT_SDK < 23) {return l_retVal;}
        if (permissions.length == 0) {return false;}

        Map<String, Integer> perms = new HashMap<String, Integer>();

        // Map each permission to its grant result
        for (int i = 0; i < permissions.length; i++) {
            perms.put(permissions[i], grantResults[i]);
        }


        // Stop at the first permission that was not granted
        for (String permission : permissions) {
            // Only the first refused permission is handled, by a toast or a re-ask dialog, so the
            // user sees one prompt at a time.
            if (perms.get(permission) != PackageManager.PERMISSION_GRANTED) {

                l_retVal = false;

                // BLOCKED also covers a first-time denial, since the rationale flag is false then
                // too.
                if (getPermissionStatus(activity,permission) == BLOCKED) {
                    //permission denied with "never ask again" flag set
                    Toast.makeText(activity,"Go to settings to enable permissions for " + activity.getString(R.string.app_name),Toast.LENGTH_LONG).show();
                } else {
                    //permission denied, so ask again explaining the usage of permission
                    final String l_perm = permission;
                    PermissionUtil.ShowPermissionReasonDialog(activity,"Permission for "+permission+" is required to use this feature. Do you want to try again?", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The retry asks for just this permission with the original request
                            // code, so the result comes back through the same callback.
                            ActivityCompat.requestPermissions(activity, new String[] { l_perm }, requestCode);
                        }
                    });
                }
                break;
            }
        }
        return l_retVal;
    }
    /**
     * Request the permissions at runtime and track requests using a requestCode. requestCode is returned in the
     * onRequestPermissionsResult callback method.
     *
     * @param ActivityObject The target activity.
     * @param listofPermissions The list of permission you required.
     * @param request_code The code used to identify the request.
     * @return If GPermission is already granted then no permission request will be submitted to the system.
     */
    private static boolean RequestPermissions(Activity ActivityObject, String[] listofPermissions, int request_code) {
        // Returns true when nothing needed asking, including below API 23. False means a request
        // was sent and the answer arrives later.
        boolean l_retVal = true;
        if (PlatformConstants.CURRENT_SDK >= 23) {
            List<String> remainingPermissions = new ArrayList<>();

            // Only permissions not yet granted are requested again.
            for (String p : listofPermissions) {
                int result = getPermissionStatus(ActivityObject,p);

                if (result != GRANTED)
                    remainingPermissions.add(p);
            }

            if(remainingPermissions.size() >0) {

                l_retVal = false;
                ActivityCompat.requestPermissions(ActivityObject, remainingPermissions.toArray(new String[remainingPermissions.size()]), request_code);
            }
        }
        return l_retVal;
    }

    public static
    @PermissionStatus
    int getPermissionStatus(Activity ActivityObject, String androidPermissionName) {
        // A denied permission with no rationale to show counts as BLOCKED. Android also returns no
        // rationale before the first request, so a never-asked permission reads as BLOCKED.
        if (ContextCompat.checkSelfPermission(ActivityObject, androidPermissionName) != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(ActivityObject, androidPermissionName)) {
                return BLOCKED;
            }
            return DENIED;
        }
        return GRANTED;
    }

    /**
     * Request the permissions at runtime and track requests using a requestCode. requestCode is returned in the
     * onRequestPermissionsResult callback method.
     *
     * @param ActivityObject The target activity.
     * @return If GPermission is already granted then no permission request will be submitted to the system.
     */
    public static boolean RequestTakePhotoPermission(Activity ActivityObject) {
        return RequestPermissions(ActivityObject, TAKE_PHOTO_PERMISSION_LIST, UPLOAD_CAMERA_PERMISSION);
    }

    /**
     * Request the permissions at runtime and track requests using a requestCode. requestCode is returned in the
     * onRequestPermissionsResult callback method.
     *
     * @param ActivityObject The target activity.
     * @return If GPermission is already granted then no permission request will be submitted to the system.
     */
    public static boolean RequestWriteUploadPhotoPermission(Activity ActivityObject) {
        return RequestPermissions(ActivityObject, WRITE_UPLOAD_PHOTO_LIST, WRITE_UPLOAD_CAMERA_PERMISSION);
    }


    /**
     * Request the permissions at runtime and track requests using a requestCode. requestCode is returned in the
     * onRequestPermissionsResult callback method.
     *
     * @param ActivityObject The target activity.
     * @return If GPermission is already granted then no permission request will be submitted to the system.
     */
    public static boolean RequestReadPermission(Activity ActivityObject) {
        return RequestPermissions(ActivityObject, READ_PERMISSION_LIST, READ_PERMISSION);
    }


    /**
     * Request the permissions at runtime and track requests using a requestCode. requestCode is returned in the
     * onRequestPermissionsResult callback method.
     *
     * @param ActivityObject The target activity.
     * @return If GPermission is already granted then no permission request will be submitted to the system.
     */
    public static boolean RequestWritePermission(Activity ActivityObject) {
        return RequestPermissions(ActivityObject, WRITE_PERMISSION_LIST, WRITE_PERMISSION);
    }


    /**
     * Request the permissions at runtime and track requests using a requestCode. requestCode is returned in the
     * onRequestPermissionsResult callback method.
     *
     * @param ActivityObject The target activity.
     * @return If GPermission is already granted then no permission request will be submitted to the system.
     */
    public static boolean RequestFullContactsPermission(Activity ActivityObject) {
        return RequestPermissions(ActivityObject, FULL_CONTACTS_PERMISSION_LIST, FULL_CONTACT_PERMISSION);
    }

    /**
     * Request the permissions at runtime and track requests using a requestCode. requestCode is returned in the
     * onRequestPermissionsResult callback method.
     *
     * @param ActivityObject The target activity.
     * @return If GPermission is already granted then no permission request will be submitted to the system.
     */
    public static boolean RequestWriteContactsPermission(Activity ActivityObject) {
        return RequestPermissions(ActivityObject, WRITE_CONTACTS_PERMISSION_LIST, WRITE_CONTACT_PERMISSION);
    }

    /**
     * Request the permissions at runtime and track requests using a requestCode. requestCode is returned in the
     * onRequestPermissionsResult callback method.
     *
     * @param ActivityObject The target activity.
     * @return If GPermission is already granted then no permission request will be submitted to the system.
     */
    public static boolean RequestReadContactsPermission(Activity ActivityObject) {
        return RequestPermissions(ActivityObject, READ_CONTACTS_PERMISSION_LIST, READ_CONTACT_PERMISSION);
    }


    /**
     * Request the permissions at runtime and track requests using a requestCode. requestCode is returned in the
     * onRequestPermissionsResult callback method.
     *
     * @param ActivityObject The target activity.
     * @return If GPermission is already granted then no permission request will be submitted to the system.
     */
    public static boolean RequestReadAndWritePermission(Activity ActivityObject) {
        return RequestPermissions(ActivityObject, READ_WRITE_PERMISSION_LIST, READ_WRITE_PERMISSION);
    }


    /**
     * Request the permissions at runtime and track requests using a requestCode. requestCode is returned in the
     * onRequestPermissionsResult callback method.
     *
     * @param ActivityObject The target activity.
     * @return If GPermission is already granted then no permission request will be submitted to the system.
     */
    public static boolean RequestFullLocationPermission(Activity ActivityObject) {
        return RequestPermissions(ActivityObject, FULL_LOCATION_PERMISSION_LIST, FULL_LOCATION_PERMISSION);
    }

    /**
     * Request the permissions at runtime and track requests using a requestCode. requestCode is returned in the
     * onRequestPermissionsResult callback method.
     *
     * @param ActivityObject The target activity.
     * @return If GPermission is already granted then no permission request will be submitted to the system.
     */
    public static boolean RequestFineLocationPermission(Activity ActivityObject) {
        return RequestPermissions(ActivityObject, FINE_LOCATION_PERMISSION_LIST, FINE_LOCATION_PERMISSION);
    }
}
