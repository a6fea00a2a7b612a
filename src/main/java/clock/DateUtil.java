package clock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类: the current time in a pattern, timestamps to text and back, and comparing two
 * date texts ("2024-05-01", "2024-05-01 10:00", "20240501"...).
 */
public class DateUtil {

    /** Patterns tried, longest first, when a date text has to be read for a comparison */
    private static final String[] PATTERNS = {
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMddHHmmss", "yyyyMMdd"
    };

    private DateUtil() {
    }

    private static SimpleDateFormat formatter(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** The current time in the pattern, e.g. format("yyyy-MM-dd") */
    public static String format(String pattern) {
        return formatter(pattern).format(new Date());
    }

    public static String formatNow(String pattern) {
        return format(pattern);
    }

    public static String getCurrentDate(String pattern) {
        return format(pattern);
    }

    public static String getCurrentTime(String pattern) {
        return format(pattern);
    }

    public static String currentDate(String pattern) {
        return format(pattern);
    }

    /** Today in the pattern */
    public static String parse(String pattern) {
        return format(pattern);
    }

    /** A millisecond timestamp in the pattern */
    public static String format(long millis, String pattern) {
        return formatter(pattern).format(new Date(millis));
    }

    public static String formatMillis(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * The date a text in the pattern stands for; a text that does not fit gives the start of
     * the epoch (0 ms).
     */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return new Date(0);
        }
        try {
            return formatter(pattern).parse(text);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    /** 0 when the text does not fit the pattern */
    public static long parseToMillis(String text, String pattern) {
        return parseDate(text, pattern).getTime();
    }

    private static Date read(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        for (String pattern : PATTERNS) {
            if (t.length() != pattern.replace("'", "").length()) {
                continue;
            }
            SimpleDateFormat f = formatter(pattern);
            f.setLenient(false);
            try {
                return f.parse(t);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }

    /**
     * 1 when date a is later than date b, -1 when earlier, 0 when the same. Texts that are not
     * dates are compared as text, which orders dates written alike the same way.
     */
    public static int compare(String a, String b) {
        Date da = read(a);
        Date db = read(b);
        int c;
        if (da != null && db != null) {
            c = da.compareTo(db);
        } else {
            c = String.valueOf(a).compareTo(String.valueOf(b));
        }
        return c > 0 ? 1 : (c < 0 ? -1 : 0);
    }

    public static int compareDate(String a, String b) {
        return compare(a, b);
    }

    public static int compareDates(String a, String b) {
        return compare(a, b);
    }
}
