// Stand-in for the NetEase IM UIKit's ALog (not served by any registry): writes to the Android log.
package com.netease.yunxin.kit.alog;

import android.util.Log;

public class ALog {
    public static void d(String libTag, String tag, String msg) {
        Log.d(libTag + "-" + tag, msg == null ? "null" : msg);
    }
}
