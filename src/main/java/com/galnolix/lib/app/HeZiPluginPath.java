package com.galnolix.lib.app;

import android.content.Context;

import java.io.File;

/**
 * Where the downloaded plugin lives; its code and its resources are read from this one file.
 */
public class HeZiPluginPath {
    public static File getApkPluginRes(Context context) {
        // This is a fixed path in app-private storage. Callers create its parent directories.
        return new File(context.getFilesDir(), "sdk007/res/plugin.apk");
    }
}
