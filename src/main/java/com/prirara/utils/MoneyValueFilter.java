package com.prirara.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * Money input: digits and one '.', with at most setDigits(n) places after the dot. A change that
 * would go past n places is rejected whole (filter returns "").
 */
public class MoneyValueFilter extends DigitsKeyListener {
    private int digits = 2;

    public MoneyValueFilter() {
        super(false, true);
    }

    public MoneyValueFilter setDigits(int d) {
        digits = d;
        return this;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }
        if (end == start) {
            return out;
        }
        // The text as it would read after this change.
        SpannableStringBuilder result = new SpannableStringBuilder(dest);
        result.replace(dstart, dend, source, start, end);
        int dot = result.toString().indexOf('.');
        if (dot >= 0 && result.length() - dot - 1 > digits) {
            return "";
        }
        return out;
    }
}
