// Stand-in for the NetEase IM UIKit's SystemMessageInfoStatus (not served by any registry): the states of a notification (friend
// or team request).
package com.netease.yunxin.kit.corekit.im.model;

public enum SystemMessageInfoStatus {
    Init,
    Passed,
    Declined,
    Ignored,
    Expired
}
