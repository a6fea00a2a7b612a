// Stand-in for the NetEase IM UIKit's core FriendInfo (not served by any registry): a friend's account, the alias given to them,
// and their user info once looked up.
package com.netease.yunxin.kit.corekit.im.model;

import java.io.Serializable;
import java.util.Map;

public class FriendInfo implements Serializable {
    private final String account;
    private final String alias;
    private final Map<String, Object> extension;
    private UserInfo userInfo;

    public FriendInfo(String account, String alias, Map<String, Object> extension) {
        this.account = account;
        this.alias = alias;
        this.extension = extension;
    }

    public String getAccount() {
        return account;
    }

    public String getAlias() {
        return alias;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
