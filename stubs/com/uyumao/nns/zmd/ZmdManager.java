// Stand-in for the uyumao (Umeng) zmd SDK's ZmdManager (not served by any registry): keeps its app
// key and reports the local set-up as complete on the main thread; no service is contacted.
package com.uyumao.nns.zmd;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ZmdManager {
    private static boolean logEnabled;
    private static String appKey;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key, final InitCompleteListener listener) {
        appKey = key;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.initComplete();
            }
        });
    }
}
