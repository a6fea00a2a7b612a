// Stand-in for the NetEase IM UIKit's ContactFriendBean (not served by any registry): a contact-list row that shows a friend.
package com.netease.yunxin.kit.contactkit.ui.model;

import com.netease.yunxin.kit.corekit.im.model.FriendInfo;

public class ContactFriendBean extends BaseContactBean {
    public FriendInfo data;

    public ContactFriendBean(FriendInfo data) {
        this.data = data;
    }
}
