// Stand-in for the NetEase IM (NIM) SDK's SessionTypeEnum (not served by any registry): the kinds of chat session.
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P,
    Team
}
