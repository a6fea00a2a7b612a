// Stand-in for the NetEase IM UIKit's UserField (not served by any registry): the user info fields that can be updated.
package com.netease.yunxin.kit.corekit.im.model;

public enum UserField {
    Name
}
