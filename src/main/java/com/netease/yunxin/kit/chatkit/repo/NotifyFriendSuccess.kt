/*
 * Reports the friend held in the reference to the callback, reading it at call time and doing
 * nothing without a callback.
 */
package com.netease.yunxin.kit.chatkit.repo

import com.netease.yunxin.kit.corekit.im.model.FriendInfo
import com.netease.yunxin.kit.corekit.im.provider.FetchCallback
import kotlin.jvm.internal.Ref

private suspend fun notifyFriendSuccess(
  callback: FetchCallback<FriendInfo?>?,
  result: Ref.ObjectRef<FriendInfo>,
) {
  callback?.onSuccess(result.element)
}
