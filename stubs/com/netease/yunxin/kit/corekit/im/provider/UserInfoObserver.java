// Stand-in for the NetEase IM UIKit's UserInfoObserver (not served by any registry): observes user info changes. No IM server
// exists here, so nothing is ever reported to it.
package com.netease.yunxin.kit.corekit.im.provider;

public interface UserInfoObserver {
}
