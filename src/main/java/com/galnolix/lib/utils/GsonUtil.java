/*
 * Serialises maps and beans to JSON with one shared, default-configured Gson, which is
 * thread-safe.
 */
package com.galnolix.lib.utils;

import com.google.gson.Gson;

import java.util.Map;

public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String mapToJson(Map map) {
        return gson.toJson(map);
    }

    public static String beanToJSONString(Object bean) {
        return gson.toJson(bean);
    }
}
