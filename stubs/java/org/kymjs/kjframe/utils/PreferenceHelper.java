// Stand-in for the KJFrameForAndroid library (org.kymjs.kjframe): SharedPreferences helpers.
package org.kymjs.kjframe.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each file name is one SharedPreferences of the app.
 */
public class PreferenceHelper {

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void write(Context context, String fileName, String key, String value) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    public static void write(Context context, String fileName, String key, int value) {
        prefs(context, fileName).edit().putInt(key, value).apply();
    }

    public static void write(Context context, String fileName, String key, boolean value) {
        prefs(context, fileName).edit().putBoolean(key, value).apply();
    }

    /**
     * null when the key was never written.
     */
    public static String readString(Context context, String fileName, String key) {
        return prefs(context, fileName).getString(key, null);
    }

    /**
     * 0 when the key was never written.
     */
    public static int readInt(Context context, String fileName, String key) {
        return prefs(context, fileName).getInt(key, 0);
    }

    /**
     * Removes every key of the file.
     */
    public static void clean(Context context, String fileName) {
        prefs(context, fileName).edit().clear().apply();
    }
}
