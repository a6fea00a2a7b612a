package com.rs.dhb.utils;

import android.util.Base64;

/**
 * Base64 text to bytes and back; line breaks and spaces in the text are ignored.
 */
public class Base64Utils {

    private Base64Utils() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
