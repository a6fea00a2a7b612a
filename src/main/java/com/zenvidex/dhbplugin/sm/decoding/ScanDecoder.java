/*
 * Keeps a single pending finish task on the main looper so that the scan Activity closes after a
 * quiet period, and the constructor starts the countdown.
 */
package com.zenvidex.dhbplugin.sm.decoding;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * 扫码页的空闲计时：页面打开后若 5 分钟内没有扫到码，就关闭扫码页，以免相机一直开着。
 * 每扫到一次码调用 onActivity 重新计时，页面销毁时调用 shutdown 停止计时。
 */
public class ScanDecoder {

    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    };

    public ScanDecoder(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * 有扫码动作，重新开始计时。
     */
    public void onActivity() {
        // Removing the task first keeps at most one finish task queued, so each call pushes the
        // deadline back instead of adding a second one.
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    /**
     * 停止计时。
     */
    public void shutdown() {
        handler.removeCallbacks(finishTask);
    }
}
