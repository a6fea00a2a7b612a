package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具类: empty checks, number checks and parsing, clipboard copy, and the object
 * serialization used to keep tier prices and carts as text (stgPrice, cached carts).
 */
public class StringUtils {

    /** An optional sign, digits, and an optional decimal part: "12", "-3", "0.50", ".5" */
    private static final Pattern NUMBER = Pattern.compile("^[-+]?(\\d+(\\.\\d*)?|\\.\\d+)$");

    /** Mainland mobile numbers: 11 digits starting with 1 */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /** Any dialable number: digits with optional +, -, spaces and brackets */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9\\- ()]{3,20}$");

    private StringUtils() {
    }

    /**
     * null or "": for a text, or for what an input box (a TextView / EditText) holds
     */
    public static boolean isEmpty(Object str) {
        if (str instanceof TextView) {
            str = ((TextView) str).getText();
        }
        return str == null || str.toString().length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isNullOrEmpty(CharSequence str) {
        return isEmpty(str);
    }

    /**
     * null, "" or only whitespace
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean hasText(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * True when the input box holds nothing but whitespace.
     */
    public static boolean isEmptyInput(EditText editText) {
        return editText == null || isBlank(editText.getText());
    }

    /**
     * A plain decimal number such as "12", "-3" or "0.50".
     */
    public static boolean isNumber(CharSequence str) {
        return str != null && NUMBER.matcher(str.toString().trim()).matches();
    }

    public static boolean isNumeric(CharSequence str) {
        return isNumber(str);
    }

    /** A number greater than 0 */
    public static boolean isPositiveNumber(CharSequence str) {
        return isNumber(str) && parseDouble(str.toString()) > 0;
    }

    /** A number less than 0 */
    public static boolean isNegative(CharSequence str) {
        return isNumber(str) && parseDouble(str.toString()) < 0;
    }

    /** A number greater than 0, e.g. a minimum order or a unit rate */
    public static boolean isValidNumber(CharSequence str) {
        return isPositiveNumber(str);
    }

    /** A price that is filled in and not negative */
    public static boolean isValidPrice(CharSequence str) {
        return isNumber(str) && parseDouble(str.toString()) >= 0;
    }

    /** A value that is filled in and is a number */
    public static boolean isValidValue(CharSequence str) {
        return isNumber(str);
    }

    /** True for 0 and for anything that is not a number ("", null, "0.00") */
    public static boolean isZero(CharSequence str) {
        return !isNumber(str) || parseDouble(str.toString()) == 0;
    }

    public static boolean isMobileNumber(CharSequence str) {
        return str != null && MOBILE.matcher(str.toString().trim()).matches();
    }

    public static boolean isPhoneNumber(CharSequence str) {
        if (str == null || !PHONE.matcher(str.toString().trim()).matches()) {
            return false;
        }
        int digits = 0;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                digits++;
            }
        }
        return digits >= 3;
    }

    /**
     * The number in the text, 0 when it is not a number.
     */
    public static double parseDouble(String str) {
        if (!isNumber(str)) {
            return 0d;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static double toDouble(String str) {
        return parseDouble(str);
    }

    /**
     * The number a text view shows. With onlyNumber, everything but digits, "." and "-" is dropped
     * first, so "¥1,200.50" reads 1200.5; without it the text must be a plain number. Anything
     * else reads 0.
     */
    public static double getTextAsDouble(TextView textView, boolean onlyNumber) {
        if (textView == null || textView.getText() == null) {
            return 0d;
        }
        String text = textView.getText().toString();
        return parseDouble(onlyNumber ? keepNumberChars(text) : text);
    }

    /**
     * The money amount a text view shows, e.g. "-¥12.00" reads -12; a text without an amount
     * ("暂无优惠") reads 0.
     */
    public static double parseMoneyText(TextView textView, boolean onlyNumber) {
        return getTextAsDouble(textView, onlyNumber);
    }

    private static String keepNumberChars(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isDigit(c) || c == '.' || c == '-') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The number rounded half-up to the given decimals ("12.345", 2 gives "12.35"); a text that
     * is not a number comes back unchanged.
     */
    public static String formatDecimal(String str, int scale) {
        if (!isNumber(str)) {
            return str;
        }
        return new BigDecimal(str.trim()).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Joins the items with the separator: join(",", [1, 2]) gives "1,2".
     */
    public static String join(String separator, Iterable<?> items) {
        StringBuilder sb = new StringBuilder();
        if (items == null) {
            return "";
        }
        Iterator<?> it = items.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    /**
     * Splits a comma-joined string back into its items; null or "" gives an empty list.
     */
    public static List<String> toList(String str) {
        List<String> list = new ArrayList<>();
        if (isEmpty(str)) {
            return list;
        }
        for (String item : str.split(",")) {
            if (item.length() > 0) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Escapes the LIKE wildcards with "/", for a clause that says ESCAPE '/'.
     */
    public static String escapeLike(String str) {
        if (str == null) {
            return null;
        }
        return str.replace("/", "//")
                .replace("%", "/%")
                .replace("_", "/_")
                .replace("[", "/[")
                .replace("]", "/]");
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    public static void copyText(Context context, String text) {
        copyToClipboard(context, text);
    }

    /**
     * Writes a Serializable object (a list of tier prices, a cart map...) as Base64 text.
     */
    public static String serialize(Object object) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        try {
            oos.writeObject(object);
            oos.flush();
        } finally {
            oos.close();
        }
        return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
    }

    public static String serializeStagePrice(Object object) throws IOException {
        return serialize(object);
    }

    public static String toJson(Object object) throws IOException {
        return serialize(object);
    }

    /**
     * Reads back an object written by serialize; null or "" gives null.
     */
    public static Object deserialize(String str) throws IOException {
        if (isEmpty(str)) {
            return null;
        }
        byte[] bytes = Base64.decode(str, Base64.NO_WRAP);
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
        try {
            return ois.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            ois.close();
        }
    }

    public static Object toObject(String str) throws IOException {
        return deserialize(str);
    }

    public static Object parseNumberPrices(String str) throws IOException {
        return deserialize(str);
    }

    public static Object fromJson(String str) throws IOException {
        return deserialize(str);
    }
}
