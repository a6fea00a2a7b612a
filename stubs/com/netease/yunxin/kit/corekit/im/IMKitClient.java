// Stand-in for the NetEase IM UIKit's IMKitClient (not served by any registry). There is no IM server here: set-up only keeps the
// options, a login fails on the main thread with the SDK's code 415 (network connection broken),
// and logout has nothing to end.
package com.netease.yunxin.kit.corekit.im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.yunxin.kit.corekit.im.login.LoginCallback;

public class IMKitClient {
    /**
     * NIM's response code for a broken network connection.
     */
    private static final int CODE_NET_BROKEN = 415;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Context appContext;
    private static SDKOptions options;

    public static void init(Context context, LoginInfo loginInfo, SDKOptions sdkOptions) {
        config(context, loginInfo, sdkOptions);
    }

    public static void config(Context context, LoginInfo loginInfo, SDKOptions sdkOptions) {
        appContext = context.getApplicationContext();
        options = sdkOptions;
    }

    public static void initSDK() {
    }

    public static void loginIM(LoginInfo loginInfo, final LoginCallback<LoginInfo> callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(CODE_NET_BROKEN, "network connection broken");
            }
        });
    }

    public static void logoutIM(final LoginCallback<Void> callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }
}
