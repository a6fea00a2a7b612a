package prefs;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 尺寸换算工具类
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * A text size for setTextSize(float) that stays the given size whatever the user's font
     * scale: 10 gives 10dp of text.
     */
    public static float convertSize(Context context, float size) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return size * dm.density / dm.scaledDensity;
    }

    public static float toTextSize(Context context, float size) {
        return convertSize(context, size);
    }

    /** {width, height} of the screen in pixels */
    public static int[] getScreenSize(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
