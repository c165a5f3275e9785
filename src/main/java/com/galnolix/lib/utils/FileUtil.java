package com.galnolix.lib.utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static String getSDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
