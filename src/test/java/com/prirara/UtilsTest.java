/*
 * Unit checks, run under Robolectric, for the money input filter, MD5 hashing, epoch-second
 * formatting and Java serialization of a parsed course detail.
 */
package com.prirara;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;

import com.prirara.java_bean.LiveDetail;
import com.prirara.utils.JSONUtils;
import com.prirara.utils.MD5;
import com.prirara.utils.MoneyValueFilter;
import com.prirara.utils.TimeInterval;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Simulates typing at the end of the field by replacing the empty range at before.length(). A
     * null from filter keeps the keys as typed; any other result replaces them, so "" leaves
     * before unchanged.
     */
    private static String typed(MoneyValueFilter filter, String before, String typed) {
        CharSequence out = filter.filter(typed, 0, typed.length(), new SpannableStringBuilder(before),
                before.length(), before.length());
        return before + (out == null ? typed : out);
    }

    @Test
    public void moneyFilterKeepsAtMostTheGivenDecimals() {
        MoneyValueFilter filter = new MoneyValueFilter().setDigits(2);
        assertEquals("12.5", typed(filter, "12.", "5"));
        assertEquals("12.50", typed(filter, "12.5", "0"));
        // 12.501 would have three places after the dot, over the limit of 2, so the key is
        // rejected whole.
        assertEquals("12.50", typed(filter, "12.50", "1"));
        // DigitsKeyListener drops the letter and a second dot, so the text stays as it was.
        assertEquals("12", typed(filter, "12", "a"));
        assertEquals("1.", typed(filter, "1.", "."));
    }

    @Test
    public void md5IsThirtyTwoLowercaseHexDigits() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", MD5.encryptMD5("123456"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.encryptMD5(""));
    }

    @Test
    public void timeIntervalShowsEpochSecondsAsDateAndTime() {
        TimeZone zone = TimeZone.getDefault();
        // The zone is pinned to UTC+8 and restored in finally, since exTime formats in the default
        // zone: 1797766200 s is 11:30 UTC, shown as 19:30, and epoch 0 shows as 08:00.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("2026-12-20 19:30", TimeInterval.exTime("1797766200"));
            assertEquals("1970-01-01 08:00", TimeInterval.exTime("0"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void courseDetailWithItsPayloadSerializes() throws Exception {
        // The JSON fills course, both user infos and a one-element guest list, so each nested
        // object is in the graph; writeObject throws if any of them is not Serializable.
        LiveDetail detail = JSONUtils.parseJSON("{\"code\":\"C00000\",\"obj\":{\"course\":{\"course_title\":\"公开课\"},"
                + "\"courseUserInfo\":{},\"wxUserInfo\":{},\"guest\":[{}]}}", LiveDetail.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(detail);
        Object back = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("公开课", ((LiveDetail) back).getObj().getCourse().getCourse_title());
    }
}
