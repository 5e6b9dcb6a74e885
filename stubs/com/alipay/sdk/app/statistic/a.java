package com.alipay.sdk.app.statistic;

import android.util.Log;

/**
 * Stand-in for the Alipay SDK's statistics: logs the event.
 */
public class a {
    public static void a(String type, String name, String value) {
        Log.w("alipay", type + " " + name + " " + value);
    }
}
