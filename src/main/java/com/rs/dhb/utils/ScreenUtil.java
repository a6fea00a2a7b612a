/*
 * Caches the application context's display metrics in static fields and offers pixel conversions
 * built on them. A static initializer fills most fields when the class is first used.
 * initScreenSize refreshes them and also sets longSide and the status and navigation bar heights.
 * The conversion methods rely on density and scaledDensity having been loaded by one of these.
 */
package com.rs.dhb.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.rs.dhb.base.app.DhbApplication;

import java.lang.reflect.Field;

public class ScreenUtil {
    private static final String TAG = "Demo.ScreenUtil";
    private static double widthRatio = 0.85;

    static {
        // Runs before the fields below are declared. Because those fields have no initializers,
        // the values written here survive; giving them initial values would overwrite them.
        loadScreenMetrics(DhbApplication.getAppContext());
    }

    public static int screenWidth;
    public static int screenHeight;
    public static int shortSide;
    public static int longSide;
    public static float density;
    public static int densityDpi;
    public static float scaledDensity;
    public static int scaledWidth;
    public static float xdpi;
    public static float ydpi;
    public static int statusBarHeight;
    public static int navigationBarHeight;

    public static void initScreenSize(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Independent of orientation: 1080x2340 and 2340x1080 both give shortSide 1080 and
        // longSide 2340.
        shortSide = screenWidth > screenHeight ? screenHeight : screenWidth;
        longSide = screenWidth < screenHeight ? screenHeight : screenWidth;
        density = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;
        xdpi = displayMetrics.xdpi;
        ydpi = displayMetrics.ydpi;
        densityDpi = displayMetrics.densityDpi;

        // density is already set here, which the dp fallback inside getStatusBarHeight needs.
        statusBarHeight = getStatusBarHeight(context);
        navigationBarHeight = getNavigationBarHeight(context);

        new StringBuilder().append("screenWidth=").append(screenWidth).append(" screenHeight=")
                .append(screenHeight).append(" density=").append(density);
    }

    public static int dp2px(float dip) {
        // Rounds to nearest by adding 0.5 before truncating: 10dp at density 3 gives 30, and
        // px2dp(100) at density 3 gives 33.
        return (int) (dip * density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / density + 0.5f);
    }

    public static int sp2px(float spValue) {
        return (int) (spValue * scaledDensity + 0.5f);
    }

    public static int computeScaledWidth() {
        // Takes 85% of the shorter side and also stores it in scaledWidth: shortSide 1080 gives
        // 918.
        scaledWidth = (int) (shortSide * widthRatio);
        return scaledWidth;
    }

    /**
     * 获取底部导航栏高度
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform's navigation_bar_height dimen by name. If the platform has none,
        // the id is 0 and 0 is returned.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        int height = 0;
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
            return height;
        }
        return height;
    }

    /**
     * 获取状态栏高度，反射失败时使用25dp
     */
    public static int getStatusBarHeight(Context context) {
        // The result is cached in the static field, so reflection runs only while it is 0, and
        // later calls return the cached height whatever context is passed. The fallback of 25dp is
        // 75 pixels at density 3.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(obj);
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (statusBarHeight == 0) {
            statusBarHeight = dp2px(25);
        }
        return statusBarHeight;
    }

    public static void loadScreenMetrics(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics displayMetrics = context.getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        shortSide = screenWidth > screenHeight ? screenHeight : screenWidth;
        // Unlike initScreenSize, this leaves longSide, statusBarHeight and navigationBarHeight
        // unchanged.
        density = displayMetrics.density;
        scaledDensity = displayMetrics.scaledDensity;
        xdpi = displayMetrics.xdpi;
        ydpi = displayMetrics.ydpi;
        densityDpi = displayMetrics.densityDpi;

        new StringBuilder().append("screenWidth=").append(screenWidth).append(" screenHeight=")
                .append(screenHeight).append(" density=").append(density);
    }
}
