package rs.dhb.manager.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rs.dhb.base.app.DhbApplication;

/**
 * 屏幕工具类: screen size, the status bar's look, and a guard against repeated taps.
 */
public class ScreenUtils {

    /** Taps closer together than this count as one */
    private static final long FAST_CLICK_INTERVAL = 500L;

    private static long lastClickTime;

    private ScreenUtils() {
    }

    public static DisplayMetrics getDisplayMetrics() {
        return DhbApplication.getAppContext().getResources().getDisplayMetrics();
    }

    /** {width, height} of the screen in pixels */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** True when the previous tap was less than half a second ago */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /**
     * transparent: the page draws under a see-through status bar; otherwise the status bar is a
     * white strip above the page.
     */
    public static void setStatusBar(Activity activity, boolean transparent) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (transparent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.setStatusBarColor(Color.WHITE);
        }
        decor.setSystemUiVisibility(flags);
    }

    /** The app's usual status bar: a white strip with dark icons */
    public static void applyStatusBar(Activity activity) {
        setStatusBar(activity, false);
        setLightStatusBar(activity, true);
    }

    /** light: dark icons and text, for a light status bar */
    public static void setLightStatusBar(Activity activity, boolean light) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
