package com.galnolix.h5game.utils;

import android.content.Context;

import com.galnolix.lib.hezi.LayoutUtils;

/**
 * Resource ids by name, for the app's own layouts and views.
 */
public class ResourceUtils {

    /**
     * Both methods return 0 when the app package has no resource of that name.
     */
    public static int getLayoutId(Context context, String name) {
        return LayoutUtils.getLayout(context, name);
    }

    public static int getId(Context context, String name) {
        return LayoutUtils.getIdByName(context, "id", name);
    }
}
