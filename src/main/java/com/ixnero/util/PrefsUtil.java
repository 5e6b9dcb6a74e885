/*
 * Lazily created singleton wrapping one private preferences file. It offers string and long reads
 * with defaults, and saves and removals that are applied asynchronously.
 */
package com.ixnero.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtil {
    private static PrefsUtil instance;
    private final SharedPreferences prefs;

    private PrefsUtil(Context context) {
        // Uses the application context, so the singleton does not hold on to an activity passed in
        // as context.
        prefs = context.getApplicationContext().getSharedPreferences("ixnero", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot create two instances; the context passed on later calls
     * is ignored.
     */
    public static synchronized PrefsUtil getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsUtil(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void save(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void save(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
