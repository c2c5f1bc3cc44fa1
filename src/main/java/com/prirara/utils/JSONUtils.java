/*
 * Parses JSON into an instance of the given class with a new Gson each call.
 */
package com.prirara.utils;

import com.google.gson.Gson;

public class JSONUtils {

    public static <T> T parseJSON(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
