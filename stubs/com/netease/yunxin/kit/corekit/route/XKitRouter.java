// Stand-in for the NetEase IM UIKit's XKitRouter (not served by any registry): opens a kit page by its key. The kit's chat pages
// are not part of this build, so no key has a page and navigate only reports that.
package com.netease.yunxin.kit.corekit.route;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class XKitRouter {
    private static final String TAG = "XKitRouter";

    public static Navigator withKey(String key) {
        return new Navigator(key);
    }

    public static class Navigator {
        private final String key;
        private final Map<String, Object> params = new HashMap<>();
        private Context context;

        Navigator(String key) {
            this.key = key;
        }

        public Navigator withParam(String name, Object value) {
            params.put(name, value);
            return this;
        }

        public Navigator withContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * True when a page was opened; always false here, since no page is registered.
         */
        public boolean navigate() {
            Log.w(TAG, "no page registered for " + key);
            return false;
        }
    }
}
