/*
 * Passes a numeric failure code from a user-profile request straight to the callback's failure
 * path.
 */
package com.netease.yunxin.kit.chatkit.repo

import com.netease.yunxin.kit.corekit.im.model.UserInfo
import com.netease.yunxin.kit.corekit.im.provider.FetchCallback

private suspend fun notifyUserInfoFailed(callback: FetchCallback<List<UserInfo>>, code: Int) {
  callback.onFailed(code)
}
