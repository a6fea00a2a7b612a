/*
 * Wraps a RecentContact by delegation, so every contact call goes to the wrapped object, and adds
 * user, friend and team data plus pin, mute and mention flags that callers set after construction.
 * The name and avatar getters read these fields, falling back to contactId when they are empty.
 */
package com.netease.yunxin.kit.chatkit.model

import android.text.TextUtils
import com.netease.nimlib.sdk.msg.model.RecentContact
import com.netease.nimlib.sdk.team.model.Team
import com.netease.yunxin.kit.corekit.im.model.FriendInfo
import com.netease.yunxin.kit.corekit.im.model.UserInfo

class ConversationInfo(conversation: RecentContact) : RecentContact by conversation {

    var userInfo: UserInfo? = null
    var friendInfo: FriendInfo? = null
    var teamInfo: Team? = null
    var isStickTop = false
    var mute = false
    var hasAit = false

    // Friend alias first, then user name, then the contact id.
    fun getName(): String {
        var name = contactId
        if (friendInfo != null && !TextUtils.isEmpty(friendInfo?.alias)) {
            name = friendInfo?.alias
        } else if (userInfo != null && !TextUtils.isEmpty(userInfo?.name)) {
            name = userInfo?.name
        }
        return name
    }

    /**
     * Unlike getName, this ignores the friend alias and keeps the user name even when it is empty;
     * contactId is used only when there is no user or no name.
     */
    fun getAvatarName(): String {
        var name = contactId
        if (userInfo != null && userInfo?.name != null) {
            name = userInfo?.name
        }
        return name
    }

    fun getAvatar(): String? {
        return if (userInfo != null) userInfo?.avatar else null
    }
}
