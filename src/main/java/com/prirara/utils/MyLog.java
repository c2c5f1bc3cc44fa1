package com.prirara.utils;

import android.util.Log;

public class MyLog {
    private static final String TAG = "MyLog";
    /**
     * Logcat cuts a line near 4 KB, so longLog prints long text in pieces of this size.
     */
    private static final int LOG_MAX_LENGTH = 3000;

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void longLog(String msg) {
        for (int i = 0; i < msg.length(); i += LOG_MAX_LENGTH) {
            Log.i(TAG, msg.substring(i, Math.min(msg.length(), i + LOG_MAX_LENGTH)));
        }
    }
}
