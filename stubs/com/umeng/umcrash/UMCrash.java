// Stand-in for the Umeng crash SDK's UMCrash (not served by any registry): keeps its settings;
// no crash data is collected or sent.
package com.umeng.umcrash;

import android.os.Bundle;

public class UMCrash {
    private static Bundle config;

    public static void initConfig(Bundle bundle) {
        config = bundle;
    }
}
