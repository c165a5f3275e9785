/*
 * Shows a short toast for non-empty messages at most once per 1.5 seconds, using a static
 * timestamp shared by every caller; messages inside that window are dropped.
 */
package com.galnolix.lib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 
 * toast 弹窗
 */
public class ToastUtil {
    static long lastToastTime = 0;

    public static void makeText(Context context, String message) {
        if(!TextUtils.isEmpty(message) && (System.currentTimeMillis() - lastToastTime > 1500)) {
            Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
            lastToastTime = System.currentTimeMillis();
        }
    }
}
