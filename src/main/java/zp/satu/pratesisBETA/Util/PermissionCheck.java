/*
 * Checks six runtime permissions for an activity and, if any one is not granted, asks for the
 * whole list at once with request code 1. The user's answer arrives later in the activity's
 * permission-result callback, not in this method.
 */
package zp.satu.pratesisBETA.Util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionCheck {

    private static final int REQUEST_PERMISSION = 1;

    /**
     * Holds the same six permissions as the checks below, in a different order; the request always
     * includes all six, even those already granted.
     */
    private static String[] PERMISSION_LIST = {
            android.Manifest.permission.WAKE_LOCK,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE ,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public static boolean verifyPermission(Activity activity) {
        // Check whether all required permissions are granted
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permission3 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WAKE_LOCK);
        int permission4 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.INTERNET);
        int permission5 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int permission6 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

        // One denied permission is enough to trigger the request; the request is asynchronous, so
        // nothing here waits for its result.
        if (permission1 != PackageManager.PERMISSION_GRANTED ||
                permission2 != PackageManager.PERMISSION_GRANTED ||
                permission3 != PackageManager.PERMISSION_GRANTED ||
                permission4 != PackageManager.PERMISSION_GRANTED ||
                permission5 != PackageManager.PERMISSION_GRANTED ||
                permission6 != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSION_LIST,
                    REQUEST_PERMISSION
            );
        }

        // The return value is true in every case, whether or not a request was just shown, so
        // callers cannot use it to tell whether the permissions are held.
        return true;
    }
}
