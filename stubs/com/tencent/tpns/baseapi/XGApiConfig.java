// Stand-in for the Tencent TPNS push SDK's XGApiConfig (not served by any registry): keeps the push server suffix.
package com.tencent.tpns.baseapi;

import android.content.Context;

public class XGApiConfig {
    private static String serverSuffix;

    public static void setServerSuffix(Context context, String suffix) {
        serverSuffix = suffix;
    }
}
