/*
 * Holds isEmpty, which is true for a null or zero-length character sequence.
 */
package textutil;

/**
 * 字符串工具
 */
public class StringHelper {

    private StringHelper() {
    }

    /** null or "" */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
