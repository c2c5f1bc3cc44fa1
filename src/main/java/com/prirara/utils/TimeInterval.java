package com.prirara.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeInterval {

    /**
     * Callers pass epoch seconds (the server's milliseconds divided by 1000). The text is
     * "yyyy-MM-dd HH:mm" in the device's zone (ASCII digits), which BuildClassAct sends back, seconds appended,
     * as course_start_time when a course is edited.
     */
    public static String exTime(String seconds) {
        long millis = Long.parseLong(seconds) * 1000L;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }
}
