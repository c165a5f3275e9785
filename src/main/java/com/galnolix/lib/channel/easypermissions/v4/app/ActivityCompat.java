/*
 * Passes the request straight to Activity.requestPermissions, which exists from API level 23, with
 * no version check.
 */
package com.galnolix.lib.channel.easypermissions.v4.app;

import android.app.Activity;

public class ActivityCompat {
    /**
     * The result reaches the activity's onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
