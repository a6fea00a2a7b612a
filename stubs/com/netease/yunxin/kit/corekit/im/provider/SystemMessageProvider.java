// Stand-in for the NetEase IM UIKit's SystemMessageProvider (not served by any registry): notifications come from the IM server,
// and there is none here, so the list is empty and the unread count 0. Answers come on the main
// thread.
package com.netease.yunxin.kit.corekit.im.provider;

import android.os.Handler;
import android.os.Looper;

import com.netease.yunxin.kit.corekit.im.model.SystemMessageInfo;
import com.netease.yunxin.kit.corekit.im.model.SystemMessageInfoStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SystemMessageProvider {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<SystemMessageInfoObserver> messageObservers = new CopyOnWriteArrayList<>();
    private static final List<SystemUnreadCountObserver> unreadCountObservers = new CopyOnWriteArrayList<>();

    public static void addSystemMessageInfoObserver(SystemMessageInfoObserver observer) {
        if (!messageObservers.contains(observer)) {
            messageObservers.add(observer);
        }
    }

    public static void removeSystemMessageInfoObserver(SystemMessageInfoObserver observer) {
        messageObservers.remove(observer);
    }

    public static void addSystemUnreadCountObserver(SystemUnreadCountObserver observer) {
        if (!unreadCountObservers.contains(observer)) {
            unreadCountObservers.add(observer);
        }
    }

    public static void removeSystemUnreadCountObserver(SystemUnreadCountObserver observer) {
        unreadCountObservers.remove(observer);
    }

    /**
     * Offset and limit are ignored here and the answer is always an empty list, where the UIKit
     * pages through the stored notifications.
     */
    public static void querySystemMessages(int offset, int limit, final FetchCallback<List<SystemMessageInfo>> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ArrayList<SystemMessageInfo>());
            }
        });
    }

    public static void queryUnreadCount(final FetchCallback<Integer> callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(0);
            }
        });
    }

    /**
     * clear, resetUnreadCount and setStatus do nothing here, whereas the UIKit deletes stored
     * notifications, zeroes the unread count and changes a notification's status.
     */
    public static void clear() {
    }

    public static void resetUnreadCount() {
    }

    public static void setStatus(long id, SystemMessageInfoStatus status) {
    }
}
