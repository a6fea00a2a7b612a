// Stand-in for the NetEase IM UIKit's SystemMessageInfoObserver (not served by any registry): observes new notifications. No IM server
// exists here, so nothing is ever reported to it.
package com.netease.yunxin.kit.corekit.im.provider;

public interface SystemMessageInfoObserver {
}
