/*
 * Reports a user-profile list as success to the callback, behaving exactly like
 * notifyUserInfoSuccessA.
 */
package com.netease.yunxin.kit.chatkit.repo

import com.netease.yunxin.kit.corekit.im.model.UserInfo
import com.netease.yunxin.kit.corekit.im.provider.FetchCallback

private suspend fun notifyUserInfoSuccessB(
  callback: FetchCallback<List<UserInfo>>,
  userInfoList: List<UserInfo>,
) {
  callback.onSuccess(userInfoList)
}
