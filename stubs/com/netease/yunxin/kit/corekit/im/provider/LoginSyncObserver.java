// Stand-in for the NetEase IM UIKit's LoginSyncObserver (not served by any registry): observes the data sync after login. No IM server
// exists here, so nothing is ever reported to it.
package com.netease.yunxin.kit.corekit.im.provider;

public interface LoginSyncObserver {
}
