/*
 * Wraps android.util.Log under one fixed tag; e, i, d and w print only while the public isShowLog
 * flag is true. noDebug ignores that flag, and eventLog writes at warning level under its own tag.
 */
package com.galnolix.h5game.utils;

import android.util.Log;

public class LogUtil {
    private static String TAG = "zzs_sdk_h5";
    public static boolean isShowLog = true;

    public static void e(String log){
        if(isShowLog) {
            Log.e(TAG, log);
        }
    }

    public static void i(String log){
        if(isShowLog) {
            Log.i(TAG, log);
        }
    }

    public static void d(String log){
        if(isShowLog){
            Log.d(TAG, log);
        }
    }
    public static void w(String log){
        if(isShowLog){
            Log.w(TAG, log);
        }
    }

    public static void noDebug(String log){
        Log.w(TAG, log);
    }

    public static void eventLog(String log){
        Log.w("eventLog", log);
    }
}
