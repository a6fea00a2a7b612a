// Stand-in for the Umeng push SDK's PushAgent (not served by any registry): there is no push
// server here, so registration fails, no device token is ever issued and no message arrives.
// Callbacks come on the main thread.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.tag.TagManager;

public class PushAgent {
    private static PushAgent instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TagManager tagManager = new TagManager();
    private UmengMessageHandler messageHandler;
    private String resourcePackageName;
    private boolean enabled = true;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void register(final IUmengRegisterCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "push service unavailable");
            }
        });
    }

    /**
     * Empty: no registration ever succeeds here.
     */
    public String getRegistrationId() {
        return "";
    }

    public void onAppStart() {
    }

    public void enable(final IUmengCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "push service unavailable");
            }
        });
    }

    public void disable(final IUmengCallback callback) {
        enabled = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setResourcePackageName(String packageName) {
        resourcePackageName = packageName;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }
}
