/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.prirara.utils;

import android.content.Context;

public class DateUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
