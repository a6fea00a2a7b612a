/*
 * Turns user profiles into friend records by looking each account up in ContactRepo and attaching
 * the profile, then delivers the list on the main dispatcher.
 */
package com.netease.yunxin.kit.chatkit.repo

import com.netease.yunxin.kit.corekit.im.model.FriendInfo
import com.netease.yunxin.kit.corekit.im.model.UserInfo
import com.netease.yunxin.kit.corekit.im.provider.FetchCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun loadFriendsWithUserInfo(
  param: List<UserInfo>?,
  callback: FetchCallback<List<FriendInfo>>,
) {

  val resultList = mutableListOf<FriendInfo>()
  // A null input or accounts with no friend record only shrink the result; success is still
  // reported.
  param?.forEach { userInfo ->
    val targetFriend = ContactRepo.getFriend(userInfo.account)
    targetFriend?.userInfo = userInfo
    targetFriend?.let { resultList.add(it) }
  }
  withContext(Dispatchers.Main) {
    callback.onSuccess(resultList)
  }
}
