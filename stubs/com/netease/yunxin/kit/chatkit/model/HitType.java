// Stand-in for the NetEase IM UIKit's HitType (not served by any registry): which field of a contact or team a search hit.
package com.netease.yunxin.kit.chatkit.model;

public enum HitType {
    None,
    Alias,
    UserName,
    Account,
    TeamName
}
