/*
 * Pairs a friend with a search match; hitType stays None and hitInfo null until something sets
 * them.
 */
package com.netease.yunxin.kit.chatkit.model

import com.netease.nimlib.sdk.search.model.RecordHitInfo
import com.netease.yunxin.kit.corekit.im.model.FriendInfo

class FriendSearchInfo(var friendInfo: FriendInfo) {
    var hitType: HitType = HitType.None
    var hitInfo: RecordHitInfo? = null
}
