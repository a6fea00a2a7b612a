package number;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rs.dhb.manager.Utils.DecimalFormatter;

/**
 * 数字工具类: reading numbers from the service's text fields, exact decimal arithmetic (through
 * BigDecimal, so 0.1 + 0.2 gives 0.3) and formatting to a number of decimals. Text that is not a
 * number reads as 0.
 */
public class NumberUtils {

    public static final BigDecimal ZERO = BigDecimal.ZERO;

    private static final Pattern FIRST_NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    private NumberUtils() {
    }

    /**
     * The value as a BigDecimal: a Number as it prints, text when it is a number, else 0.
     */
    private static BigDecimal decimal(Object value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return Double.isNaN(d) || Double.isInfinite(d) ? BigDecimal.ZERO : BigDecimal.valueOf(d);
        }
        String text = value.toString().trim();
        if (text.length() == 0) {
            return BigDecimal.ZERO;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static boolean isNumber(String text) {
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        try {
            new BigDecimal(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---- reading ----

    public static Double toDouble(Object value) {
        return decimal(value).doubleValue();
    }

    public static Double parseDouble(Object value) {
        return toDouble(value);
    }

    public static Double parseNumber(Object value) {
        return toDouble(value);
    }

    public static Double castString2Number(String value) {
        return toDouble(value);
    }

    public static BigDecimal parse(String value) {
        return decimal(value);
    }

    public static BigDecimal parseDecimal(String value) {
        return decimal(value);
    }

    public static BigDecimal toNumber(String value) {
        return decimal(value);
    }

    /** The whole part of the number: "12.8" gives 12 */
    public static Integer toInteger(Object value) {
        return decimal(value).intValue();
    }

    public static int toInt(String value) {
        return decimal(value).intValue();
    }

    /**
     * A decimals setting ("2") as a number; text that is not a number throws
     * NumberFormatException, so the caller keeps its default.
     */
    public static int parseScale(String value) {
        return Integer.parseInt(value.trim());
    }

    /** The first number in the text, "" when there is none: "共 3 件" gives "3" */
    public static String findNumber(String text) {
        if (text == null) {
            return "";
        }
        Matcher m = FIRST_NUMBER.matcher(text);
        return m.find() ? m.group() : "";
    }

    // ---- arithmetic ----

    public static double add(double a, double b) {
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static String add(BigDecimal a, BigDecimal b, BigDecimal c) {
        return decimal(a).add(decimal(b)).add(decimal(c)).toPlainString();
    }

    public static Double addDouble(String a, String b) {
        return decimal(a).add(decimal(b)).doubleValue();
    }

    public static String addString(String a, String b) {
        return decimal(a).add(decimal(b)).toPlainString();
    }

    public static double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static BigDecimal subtract(String a, String b) {
        return decimal(a).subtract(decimal(b));
    }

    public static double subtractAsDouble(String a, String b) {
        return subtract(a, b).doubleValue();
    }

    /** What is left to pay: paid amount minus the amount due */
    public static double compute(double paid, double due) {
        return subtract(paid, due);
    }

    public static double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double multiply(String a, String b) {
        return decimal(a).multiply(decimal(b)).doubleValue();
    }

    /** a / b rounded half-up to scale decimals; 0 when b is 0 */
    public static double divide(double a, double b, int scale) {
        if (b == 0) {
            return 0d;
        }
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** What is left over after taking whole b's out of a: remainder(7, 3) gives 1; 0 when b is 0 */
    public static double remainder(double a, double b) {
        if (b == 0) {
            return 0d;
        }
        return BigDecimal.valueOf(a).remainder(BigDecimal.valueOf(b)).doubleValue();
    }

    public static double mod(double a, double b) {
        return remainder(a, b);
    }

    public static boolean isGreaterThan(String a, String b) {
        return decimal(a).compareTo(decimal(b)) > 0;
    }

    public static boolean isGreaterOrEqual(BigDecimal a, BigDecimal b) {
        return decimal(a).compareTo(decimal(b)) >= 0;
    }

    /**
     * True when the balance falls short of the price, as its caller reads it: the pay screen then
     * refuses the balance with 余额不足以支付全部金额 where partial payment is forbidden.
     */
    public static boolean isBalanceEnough(String balance, String price) {
        return decimal(balance).compareTo(decimal(price)) < 0;
    }

    // ---- rounding and formatting ----

    private static BigDecimal scaled(Object value, int scale) {
        return decimal(value).setScale(Math.max(scale, 0), RoundingMode.HALF_UP);
    }

    /** Rounded half-up to scale decimals, zeros kept: (12.345, 2) gives "12.35", (3, 2) "3.00" */
    public static String round(Object value, int scale) {
        return scaled(value, scale).toPlainString();
    }

    public static double roundTo(double value, int scale) {
        return scaled(value, scale).doubleValue();
    }

    /**
     * Rounded half-up to scale decimals; with stripZeros the trailing zeros go ("12.50" gives
     * "12.5", "12.00" gives "12").
     */
    public static String roundBySystem(String value, int scale, boolean stripZeros) {
        BigDecimal d = scaled(value, scale);
        if (!stripZeros) {
            return d.toPlainString();
        }
        return d.compareTo(BigDecimal.ZERO) == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    /** null when the text is not a number */
    public static String roundNumber(String value, int scale, boolean stripZeros) {
        return isNumber(value) ? roundBySystem(value, scale, stripZeros) : null;
    }

    /** Two decimals: 3 gives "3.00" */
    public static String format(Object value) {
        return round(value, 2);
    }

    public static String format(Object value, int scale) {
        return round(value, scale);
    }

    public static String format(String value, int scale, boolean stripZeros) {
        return DecimalFormatter.formatNumber(value, scale, stripZeros, RoundingMode.HALF_UP);
    }

    public static String formatNumber(double value, int scale, boolean stripZeros) {
        return DecimalFormatter.formatNumber(value, scale, stripZeros, RoundingMode.HALF_UP);
    }

    public static String formatNumberText(String value, int scale, boolean stripZeros) {
        return DecimalFormatter.formatNumber(value, scale, stripZeros, RoundingMode.HALF_UP);
    }

    /** A quantity without needless zeros: 3.0 gives "3", 2.50 gives "2.5" */
    public static String formatNumber(double value) {
        BigDecimal d = decimal(value);
        return d.compareTo(BigDecimal.ZERO) == 0 ? "0" : d.stripTrailingZeros().toPlainString();
    }

    public static String formatDecimal(Object value, int scale) {
        return round(value, scale);
    }

    public static String formatDouble(double value, int scale) {
        return round(value, scale);
    }

    public static String formatAmount(String value, int scale) {
        return round(value, scale);
    }

    public static String roundAmount(String value, int scale) {
        return round(value, scale);
    }

    public static String formatPrice(Object value) {
        return round(value, 2);
    }

    public static String formatPrice(Object value, int scale) {
        return round(value, scale);
    }

    /** Rounded to scale decimals; null when the text is not a number */
    public static String formatFixed(String value, int scale) {
        return isNumber(value) ? round(value, scale) : null;
    }

    /**
     * Cuts the number to at most the given decimals without rounding up: ("1.239", 2) gives
     * "1.23", ("5", 2) stays "5". Text that is not a number comes back unchanged.
     */
    public static String limitDecimals(String value, int scale) {
        if (!isNumber(value)) {
            return value;
        }
        BigDecimal d = new BigDecimal(value.trim());
        if (d.scale() <= scale) {
            return value.trim();
        }
        return d.setScale(Math.max(scale, 0), RoundingMode.DOWN).toPlainString();
    }

    public static String toPlainString(Double value) {
        return decimal(value).toPlainString();
    }
}
