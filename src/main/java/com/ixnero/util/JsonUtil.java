/*
 * Converts between JSON and objects through one shared Gson instance; null or empty input to
 * fromJson returns null without parsing.
 */
package com.ixnero.util;

import android.text.TextUtils;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, cls);
    }

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
