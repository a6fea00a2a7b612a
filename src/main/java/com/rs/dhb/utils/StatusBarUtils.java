package com.rs.dhb.utils;

import android.app.Activity;

import rs.dhb.manager.Utils.ScreenUtils;

/**
 * 状态栏工具类
 */
public class StatusBarUtils {

    private StatusBarUtils() {
    }

    /**
     * transparent: the page draws under a see-through status bar; otherwise a white status bar
     * sits above the page.
     */
    public static void setStatusBar(Activity activity, boolean transparent) {
        ScreenUtils.setStatusBar(activity, transparent);
    }

    /** A see-through status bar over the page */
    public static void setTranslucent(Activity activity) {
        ScreenUtils.setStatusBar(activity, true);
    }

    /** dark: dark icons and text in the status bar */
    public static void setStatusBarDark(Activity activity, boolean dark) {
        ScreenUtils.setLightStatusBar(activity, dark);
    }

    /** light mode: a light status bar, so dark icons and text */
    public static void setLightMode(Activity activity, boolean light) {
        ScreenUtils.setLightStatusBar(activity, light);
    }
}
