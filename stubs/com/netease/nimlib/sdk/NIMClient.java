// Stand-in for the NetEase IM (NIM) SDK's NIMClient (not served by any registry). There is no IM server here: no login ever succeeds,
// so the status stays UNLOGIN, no message arrives and the unread count is 0.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NIMClient {
    private static final MsgService MSG_SERVICE = new MsgService() {
        @Override
        public int getTotalUnreadCount() {
            return 0;
        }
    };

    private static final MsgServiceObserve MSG_SERVICE_OBSERVE = new MsgServiceObserve() {
        private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();

        @Override
        public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
            if (register) {
                if (!receiveObservers.contains(observer)) {
                    receiveObservers.add(observer);
                }
            } else {
                receiveObservers.remove(observer);
            }
        }
    };

    public static StatusCode getStatus() {
        return StatusCode.UNLOGIN;
    }

    public static <T> T getService(Class<T> clazz) {
        if (clazz == MsgService.class) {
            return clazz.cast(MSG_SERVICE);
        }
        if (clazz == MsgServiceObserve.class) {
            return clazz.cast(MSG_SERVICE_OBSERVE);
        }
        throw new IllegalArgumentException("no IM service " + clazz.getName());
    }
}
