// Stand-in for the KJFrameForAndroid library (org.kymjs.kjframe): string checks.
package org.kymjs.kjframe.utils;

public class StringUtils {

    /**
     * True for null or a zero-length text.
     */
    public static boolean isEmpty(CharSequence input) {
        return input == null || input.length() == 0;
    }
}
