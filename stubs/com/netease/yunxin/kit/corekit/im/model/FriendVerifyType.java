// Stand-in for the NetEase IM UIKit's FriendVerifyType (not served by any registry): how a friend request is made.
package com.netease.yunxin.kit.corekit.im.model;

public enum FriendVerifyType {
    DirectAdd,
    VerifyRequest
}
