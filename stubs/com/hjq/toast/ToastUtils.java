// Stand-in for Toaster/ToastUtils (com.hjq.toast) ToastUtils: only the members this project calls. Shows a
// system Toast, from any thread, once init has given it the application.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private static Application application;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void show(CharSequence text) {
        if (application == null) {
            throw new IllegalStateException("ToastUtils.init has not been called");
        }
        if (text == null || text.length() == 0) {
            return;
        }
        HANDLER.post(() -> Toast.makeText(application, text, Toast.LENGTH_SHORT).show());
    }
}
