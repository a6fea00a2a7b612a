/*
 * Reads display sizes through the WindowManager and resources: dp to pixel conversion, screen
 * width and height, and the heights of the status, title and navigation bars. The status and
 * navigation bar lookups use reflection. On failure they return -1 and 0 respectively.
 */
package com.rs.dhb.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * description  视图设置工具类
 */
public class DisplayUtil {
    /**
     * Throwing here also blocks instantiation through reflection, so the class stays purely
     * static.
     */
    private DisplayUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * dp to px
     */
    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to nearest: 10dp at density 2.75 is 27.5 + 0.5 =
        // 28.0, giving 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取屏幕状态栏高度，失败时返回-1
     */
    @Deprecated
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = -1;
        try {
            // Reads the integer id of status_bar_height from the platform's internal dimen class
            // by reflection, then resolves it to pixels. Any failure along the way leaves the
            // result at -1.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * 获取标题栏高度
     */
    public static int getTitleBarHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The visible frame's top sits just below the status bar, so subtracting it from the
        // content view's top leaves the title bar height: content top 210 and frame top 63 give
        // 147. Before the window is laid out, the content view's top is still 0.
        int statusBarHeight = rect.top;
        int contentTop = activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        return contentTop - statusBarHeight;
    }

    /**
     * 获取底部导航栏虚拟键高度
     */
    public static int getNavigationBarHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        int realHeight = 0;

        try {
            Class<?> displayCls = Class.forName("android.view.Display");
            // getRealMetrics gives the full physical height, while getHeight excludes system
            // decorations, so the difference is the bar height, e.g. 2400 - 2274 = 126. If
            // reflection fails, realHeight stays 0.
            Method getRealMetricsMethod = displayCls.getMethod("getRealMetrics", DisplayMetrics.class);
            getRealMetricsMethod.invoke(d, realDisplayMetrics);
            realHeight = realDisplayMetrics.heightPixels;
            realHeight -= windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realHeight;
    }
}
