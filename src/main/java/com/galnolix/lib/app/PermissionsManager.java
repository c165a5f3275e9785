/*
 * Checks and requests read and write external storage as one pair, so both must be granted.
 */
package com.galnolix.lib.app;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * The storage permission that the update download needs.
 */
public class PermissionsManager {
    /**
     * The request code the result comes back with in the activity's onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 1007;
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static boolean hasPermissions(Activity activity) {
        for (String permission : PERMISSIONS) {
            // Stops at the first permission not granted, so one denial makes the whole check
            // false.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity) {
        activity.requestPermissions(PERMISSIONS, REQUEST_CODE);
    }
}
