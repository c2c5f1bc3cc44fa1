/*
 * Writes single entries to a private shared-preferences file and reads every entry back. put picks
 * the editor method from the value's runtime type, and getAll returns the file's whole map.
 */
package com.prirara.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * One preferences file, "spf". put stores by the value's type; other types are stored as their
 * toString().
 */
public class SpfUtils {
    private static final String FILE_NAME = "spf";

    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            // Stored as an int, so getAll gives it back as an Integer, not as text.
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // null matches no instanceof above, so it lands here and is stored as the text "null".
            editor.putString(key, String.valueOf(object));
        }
        // apply updates the in-memory prefs at once and writes to disk in the background, so
        // getAll right after sees the value.
        editor.apply();
    }

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getAll();
    }
}
