// Stand-in for the Tencent TPNS push SDK's TLogger (not served by any registry): writes to the Android log.
package com.tencent.android.tpush.logging;

import android.util.Log;

public class TLogger {
    public static void ii(String tag, String msg) {
        Log.i(tag, msg);
    }
}
