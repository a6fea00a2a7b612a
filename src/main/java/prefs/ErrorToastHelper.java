package prefs;

import android.app.Activity;

/**
 * The one message for a request that failed without a message of its own.
 */
public class ErrorToastHelper {

    private ErrorToastHelper() {
    }

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ToastUtils.show(activity, "操作失败，请稍后重试");
    }
}
