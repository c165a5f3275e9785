/*
 * Forwards to android.util.Log at the matching level; debug exists only untagged, so it always
 * uses the shared tag.
 */
package com.galnolix.lib.utils;

import android.util.Log;

/**
 * The SDK's log; calls without a tag log under "sdk007".
 */
public class Log91 {
    private static final String TAG = "sdk007";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
