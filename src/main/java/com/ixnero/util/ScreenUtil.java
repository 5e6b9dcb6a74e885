/*
 * Returns the current display width in pixels, taken from the context's resources.
 */
package com.ixnero.util;

import android.content.Context;

public class ScreenUtil {
    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
