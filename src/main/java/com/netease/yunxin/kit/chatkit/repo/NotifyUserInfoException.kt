/*
 * Forwards a thrown error from a user-profile request to the callback's exception path, without
 * switching dispatcher.
 */
package com.netease.yunxin.kit.chatkit.repo

import com.netease.yunxin.kit.corekit.im.model.UserInfo
import com.netease.yunxin.kit.corekit.im.provider.FetchCallback

private suspend fun notifyUserInfoException(
  callback: FetchCallback<List<UserInfo>>,
  exception: Throwable,
) {
  callback.onException(exception)
}
