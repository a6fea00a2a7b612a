// Stand-in for the Tencent TPNS push SDK's XGPushConfig (not served by any registry): keeps the push settings. No push server exists
// here, so no token is ever issued.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    private static boolean debug;
    private static String miPushAppId;
    private static String miPushAppKey;
    private static String oppoPushAppId;
    private static String oppoPushAppKey;
    private static boolean otherPush;
    private static long accessId;
    private static String accessKey;
    private static int badgeNum;

    public static void enableDebug(Context context, boolean enable) {
        debug = enable;
    }

    public static void setMiPushAppId(Context context, String appId) {
        miPushAppId = appId;
    }

    public static void setMiPushAppKey(Context context, String appKey) {
        miPushAppKey = appKey;
    }

    public static void setOppoPushAppId(Context context, String appId) {
        oppoPushAppId = appId;
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
        oppoPushAppKey = appKey;
    }

    public static void enableOtherPush(Context context, boolean enable) {
        otherPush = enable;
    }

    public static void setAccessId(Context context, long id) {
        accessId = id;
    }

    public static void setAccessKey(Context context, String key) {
        accessKey = key;
    }

    /**
     * Empty: no registration ever succeeds here.
     */
    public static String getToken(Context context) {
        return "";
    }

    public static void setBadgeNum(Context context, int num) {
        badgeNum = num;
    }

    public static void resetBadgeNum(Context context) {
        badgeNum = 0;
    }
}
