/*
 * Computes message digests of text or of a file's bytes with java.security.MessageDigest, then
 * renders each result as text through one of three encoders: a HEX_DIGITS table lookup, a
 * HEX_CHARS array lookup, or BigInteger with String.format. Each public method catches its own
 * exceptions and signals failure through its return value instead of throwing.
 */
package com.rs.dhb.pay.wechat;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils2 {
    private static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "", "", "", "", ""};
    static char[] HEX_CHARS = {};

    /**
     * A null or empty charset encodes the text with the platform default charset. On any
     * exception, including an unsupported charset, it returns the input text unchanged instead of
     * a digest.
     */
    public static String digestString(String para_text, String inputCharset) {
        byte[] bytes;
        try {
            MessageDigest md5 = MessageDigest.getInstance("");
            if (inputCharset == null || "".equals(inputCharset)) {
                bytes = md5.digest(para_text.getBytes());
            } else {
                bytes = md5.digest(para_text.getBytes(inputCharset));
            }
            return toHexString(bytes);
        } catch (Exception e) {
            return para_text;
        }
    }

    private static String toHexString(byte[] b) {
        StringBuilder stringbuilder = new StringBuilder();
        for (int i = 0; i < b.length; i++) {
            stringbuilder.append(byteToHex(b[i]));
        }
        return stringbuilder.toString();
    }

    /**
     * Adds 256 to negative bytes to bring them into 0–255, then splits the value into high and low
     * nibbles: byte -1 becomes 255, giving indices 15 and 15 into HEX_DIGITS.
     */
    private static String byteToHex(byte bt) {
        int n = bt;
        if (n < 0) {
            n += 256;
        }
        int x = n / 16;
        int s = n % 16;
        return "" + HEX_DIGITS[x] + HEX_DIGITS[s];
    }

    /**
     * Reads exactly the first 16 bytes and writes two characters per byte into a 32-char array; a
     * shorter input throws ArrayIndexOutOfBoundsException. The unsigned shift plus mask keeps each
     * index in 0–15 even for negative bytes: -85 gives indices 10 and 11.
     */
    private static String toHexChars(byte[] b) {
        int k = 0;
        char[] hexChars = new char[32];
        for (int i = 0; i < 16; i++) {
            int bt = b[i];
            int next = k + 1;
            char[] chars = HEX_CHARS;
            hexChars[k] = chars[(bt >>> 4) & 15];
            k = next + 1;
            hexChars[next] = chars[bt & 15];
        }
        return new String(hexChars);
    }

    /**
     * Reads the file in 2048-byte chunks, so memory use does not grow with file size. Any failure
     * prints the stack trace and returns null. The finally block closes the stream and catches
     * whatever close throws, including when the stream was never opened.
     */
    public static String md5OfFile(File f) {
        FileInputStream fis = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("");
            fis = new FileInputStream(f);
            byte[] buffer = new byte[2048];
            System.currentTimeMillis();
            while (true) {
                int len = fis.read(buffer);
                if (len == -1) {
                    break;
                }
                md5.update(buffer, 0, len);
            }
            return toHexChars(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                fis.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String md5Hex(String data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            messageDigest.update(data.getBytes());
            // Signum 1 makes BigInteger treat the digest as a positive number, and %032x pads it
            // with leading zeros to 32 digits, so a digest starting with a zero byte keeps its
            // full width.
            return String.format("%032x", new BigInteger(1, messageDigest.digest()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
}
