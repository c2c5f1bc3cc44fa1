package com.prirara.utils;

public class StringUtils {

    /**
     * True for null and for "" only; whitespace counts as text.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
