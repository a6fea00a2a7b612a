package com.rs.dhb.config;

/**
 * Build switches of the app. A release build has them all off; debug can be switched on with the
 * Java system property dhb.debug=true.
 */
public class DebugConfig {
    /**
     * Debug build: SDK logs, WebView debugging, short countdowns.
     */
    public static boolean debug = Boolean.getBoolean("dhb.debug");

    /**
     * Gray release: the version tag starts with "g" instead of "vd".
     */
    public static boolean grayRelease = false;

    /**
     * Test data instead of server answers where the code offers it (freight, online returns).
     */
    public static boolean testData = false;

    /**
     * The customer address is typed in by hand instead of picked with location.
     */
    public static boolean manualAddress = false;

    /**
     * The address an H5 page is opened with; a release build opens it as given.
     */
    public static String url(String url) {
        return url;
    }
}
