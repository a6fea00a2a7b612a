// Stand-in for the efs (Umeng APM) SDK's OkHttpListener (not served by any registry): the factory
// of OkHttp event listeners for network tracing; no metrics are collected here, so every call
// gets OkHttp's listener that does nothing.
package com.efs.sdk.net;

import okhttp3.EventListener;

public class OkHttpListener {
    public static EventListener.Factory get() {
        return new EventListener.Factory() {
            @Override
            public EventListener create(okhttp3.Call call) {
                return EventListener.NONE;
            }
        };
    }
}
