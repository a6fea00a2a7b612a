// Stand-in for the NetEase IM UIKit's FriendObserver (not served by any registry): observes friend list changes. No IM server
// exists here, so nothing is ever reported to it.
package com.netease.yunxin.kit.corekit.im.provider;

public interface FriendObserver {
}
