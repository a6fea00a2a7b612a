// Stand-in for the NetEase IM UIKit's AuthProvider (not served by any registry): keeps the login sync observers; with no IM server
// no login, and so no sync, ever happens.
package com.netease.yunxin.kit.corekit.im.provider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AuthProvider {
    private static final List<LoginSyncObserver> loginSyncObservers = new CopyOnWriteArrayList<>();

    public static void registerLoginSyncObserver(LoginSyncObserver observer) {
        if (!loginSyncObservers.contains(observer)) {
            loginSyncObservers.add(observer);
        }
    }

    public static void unregisterLoginSyncObserver(LoginSyncObserver observer) {
        loginSyncObservers.remove(observer);
    }
}
