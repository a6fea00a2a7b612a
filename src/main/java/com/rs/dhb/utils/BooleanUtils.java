package com.rs.dhb.utils;

/**
 * The service's flags: "T", "true" and "1" are on, anything else (null too) is off.
 */
public class BooleanUtils {

    private BooleanUtils() {
    }

    public static boolean isTrue(String value) {
        return "T".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
