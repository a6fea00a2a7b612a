// Stand-in for the WeWork (WeCom) open SDK's WWAPIFactory (not served by any registry): the WeCom
// app cannot be reached from here, so it counts as not installed and no message is sent.
package com.tencent.wework.api;

import android.content.Context;

import com.tencent.wework.api.model.WWMediaLink;

public class WWAPIFactory {
    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI() {
            private String schema;

            @Override
            public boolean registerApp(String schema) {
                this.schema = schema;
                return true;
            }

            @Override
            public boolean isWWAppInstalled() {
                return false;
            }

            @Override
            public boolean sendMessage(WWMediaLink message) {
                return false;
            }
        };
    }
}
