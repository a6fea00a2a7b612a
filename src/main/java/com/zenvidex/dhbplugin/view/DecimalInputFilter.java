/*
 * Checks each edit by building the text as it would look afterwards, matching it against a pattern
 * of digits with an optional fraction, and, when a max is set, parsing and comparing the value.
 * buildPattern and resultText are package-visible so that MaxTextLengthFilter can reuse them.
 */
package com.zenvidex.dhbplugin.view;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * 数字输入过滤：整数部分不限，小数最多 decimals 位（0 位时不能输入小数点）；
 * 给了最大值时，输入后的数不能超过它。不合规的输入被整段丢弃，删除总是允许。
 */
public class DecimalInputFilter implements InputFilter {

    private final Pattern pattern;
    private final double maxValue;
    private final boolean hasMax;

    public DecimalInputFilter(int decimals) {
        this.pattern = buildPattern(decimals);
        this.maxValue = 0;
        this.hasMax = false;
    }

    public DecimalInputFilter(int decimals, double maxValue) {
        this.pattern = buildPattern(decimals);
        this.maxValue = maxValue;
        this.hasMax = true;
    }

    /**
     * Example: decimals 2 gives a pattern that accepts "", "12." and "12.34" but rejects "12.345"
     * and any sign.
     */
    static Pattern buildPattern(int decimals) {
        if (decimals <= 0) {
            return Pattern.compile("^\\d*$");
        }
        return Pattern.compile("^\\d*(\\.\\d{0," + decimals + "})?$");
    }

    /**
     * 把这次输入放进原文后的结果。
     */
    static String resultText(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder(dest);
        builder.replace(dstart, dend, source.subSequence(start, end).toString());
        return builder.toString();
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (end <= start) {
            // 删除
            return null;
        }
        String result = resultText(source, start, end, dest, dstart, dend);
        if (!pattern.matcher(result).matches()) {
            // Returning an empty string discards the whole insertion; returning null keeps it.
            return "";
        }
        // "." alone can match the pattern but would not parse, so it is let through unchecked.
        // Example: with max 100, typing 1 after "10" gives "101", which is dropped.
        if (hasMax && result.length() > 0 && !".".equals(result)) {
            try {
                if (Double.parseDouble(result) > maxValue) {
                    return "";
                }
            } catch (NumberFormatException e) {
                return "";
            }
        }
        return null;
    }
}
