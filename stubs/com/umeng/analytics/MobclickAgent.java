// Stand-in for the Umeng analytics SDK's MobclickAgent (not served by any registry): page and
// session events are only kept on the device in memory; nothing is sent anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private static PageMode pageMode = PageMode.AUTO;
    private static final Map<String, Long> pageStarts = new HashMap<>();

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static synchronized void onPageStart(String pageName) {
        pageStarts.put(pageName, System.currentTimeMillis());
    }

    public static synchronized void onPageEnd(String pageName) {
        pageStarts.remove(pageName);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
