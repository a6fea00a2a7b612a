/*
 * Checks each edit the same way as DecimalInputFilter, reusing its pattern builder and result-text
 * helper. When enforceMax is set, it then compares the parsed value with a maximum fetched at that
 * moment, and shows a Toast naming the limit when the value exceeds it.
 */
package com.zenvidex.dhbplugin.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 数量输入过滤：小数最多 precision 位；enforceMax 为 true 时，输入后的数不能超过最大值，
 * 超过时丢弃这次输入并提示。最大值在每次输入时向 MaxValueProvider 要（没有提供者时用 maxValue），
 * 所以复用的输入框总是按它当前所属的行限制。
 */
public class MaxTextLengthFilter implements InputFilter {

    /**
     * 输入时取当前的最大值。
     */
    public interface MaxValueProvider {
        double getMaxValue();
    }

    private final Context context;
    private final Pattern pattern;
    private final double maxValue;
    private final boolean enforceMax;
    private final MaxValueProvider provider;

    public MaxTextLengthFilter(Context context, int precision, double maxValue, boolean enforceMax,
                               MaxValueProvider provider) {
        this.context = context;
        this.pattern = DecimalInputFilter.buildPattern(precision);
        this.maxValue = maxValue;
        this.enforceMax = enforceMax;
        this.provider = provider;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Deletions are never checked, so text already above the limit can still be shortened.
        if (end <= start) {
            return null;
        }
        String result = DecimalInputFilter.resultText(source, start, end, dest, dstart, dend);
        if (!pattern.matcher(result).matches()) {
            return "";
        }
        // "." alone can match the pattern but cannot be parsed, so it skips the comparison.
        if (enforceMax && result.length() > 0 && !".".equals(result)) {
            // The provider is asked on every keystroke; maxValue is only the fallback.
            double max = provider != null ? provider.getMaxValue() : maxValue;
            double value;
            try {
                value = Double.parseDouble(result);
            } catch (NumberFormatException e) {
                return "";
            }
            if (value > max) {
                // Without a context the input is still rejected, just with no message.
                if (context != null) {
                    // stripTrailingZeros plus toPlainString prints 10.0 as "10" rather than "10.0"
                    // or "1E+1", and prints 2.5 as "2.5".
                    Toast.makeText(context, "不能超过" + BigDecimal.valueOf(max).stripTrailingZeros().toPlainString(),
                            Toast.LENGTH_SHORT).show();
                }
                return "";
            }
        }
        return null;
    }
}
