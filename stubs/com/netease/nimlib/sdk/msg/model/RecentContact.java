// Stand-in for the NetEase IM (NIM) SDK's RecentContact (not served by any registry): one entry of the recent conversations.
package com.netease.nimlib.sdk.msg.model;

public interface RecentContact {
    String getContactId();
}
