// Stand-in for the NetEase IM (NIM) SDK's MsgService (not served by any registry).
package com.netease.nimlib.sdk.msg;

public interface MsgService {
    int getTotalUnreadCount();
}
