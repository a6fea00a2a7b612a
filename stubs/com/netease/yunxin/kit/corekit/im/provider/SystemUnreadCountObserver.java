// Stand-in for the NetEase IM UIKit's SystemUnreadCountObserver (not served by any registry): observes the notification unread count. No IM server
// exists here, so nothing is ever reported to it.
package com.netease.yunxin.kit.corekit.im.provider;

public interface SystemUnreadCountObserver {
}
