package com.galnolix.lib.hezi;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK's views need no generated R class.
 */
public class LayoutUtils {

    public static int getLayout(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getIdByName(Context context, String type, String name) {
        // It searches only the app's own package. An unknown name gives 0, and inflating id 0
        // throws.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
