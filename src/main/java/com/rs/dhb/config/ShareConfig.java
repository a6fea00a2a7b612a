/*
 * Reads the share and sign-in keys from the app's own manifest meta-data each time a getter is
 * called. Nothing is cached.
 */
package com.rs.dhb.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.rs.dhb.base.app.DhbApplication;

/**
 * The share / WeChat sign-in keys of this build, read from the manifest's application meta-data
 * (WX_APP_ID, WX_APP_SECRET, QQ_APP_ID, QQ_APP_KEY); "" when a build declares none.
 */
public class ShareConfig {

    private ShareConfig() {
    }

    /**
     * Reads the package's ApplicationInfo with its meta-data on each call.
     */
    private static String metaData(String key) {
        Context context = DhbApplication.getAppContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // info.metaData is null when the application declares no meta-data at all.
            Object value = meta == null ? null : meta.get(key);
            // String.valueOf keeps values that are not strings. For example, a number-typed
            // meta-data value comes back as its digits.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, the result is the same "" as a missing key.
            return "";
        }
    }

    public static String getWXAppID() {
        return metaData("WX_APP_ID");
    }

    public static String getWXAppSecret() {
        return metaData("WX_APP_SECRET");
    }

    public static String getQQAppID() {
        return metaData("QQ_APP_ID");
    }

    /**
     * Returns the value stored under QQ_APP_KEY.
     */
    public static String getQQAppSecret() {
        return metaData("QQ_APP_KEY");
    }
}
