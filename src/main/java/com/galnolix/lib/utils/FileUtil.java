/*
 * Wraps File.delete, returning its success flag, and returns the external storage root's absolute
 * path.
 */
package com.galnolix.lib.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    public static boolean delete(File file) {
        return file.delete();
    }

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
