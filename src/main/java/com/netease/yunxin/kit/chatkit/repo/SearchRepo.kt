/*
 * SearchRepo matches a query against the user's friends, advanced teams and normal teams through
 * one SearchEngine. Each public search gets its candidates on an IO coroutine, keeps those for
 * which searchText returns a hit, and records that hit and the matched field's HitType. The full
 * list then goes to the callback. Friend candidates come from getSearchContactList, which joins
 * friend records with user info by account.
 */
package com.netease.yunxin.kit.chatkit.repo

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum
import com.netease.yunxin.kit.alog.ALog
import com.netease.yunxin.kit.chatkit.model.FriendSearchInfo
import com.netease.yunxin.kit.chatkit.model.HitType
import com.netease.yunxin.kit.chatkit.model.TeamSearchInfo
import com.netease.yunxin.kit.chatkit.utils.SearchEngine
import com.netease.yunxin.kit.corekit.im.model.FriendInfo
import com.netease.yunxin.kit.corekit.im.provider.FetchCallback
import com.netease.yunxin.kit.corekit.im.provider.FriendProvider
import com.netease.yunxin.kit.corekit.im.provider.TeamProvider
import com.netease.yunxin.kit.corekit.im.provider.UserInfoProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/* searches run in the background, results are delivered on the main thread */
object SearchRepo {

  private const val TAG = "SearchRepo"
  private const val LIB_TAG = "SearchKit"

  /**
   * One engine instance is shared by every search, including searches that run at the same time on
   * IO threads.
   */
  private val searchEngine = SearchEngine()

  @JvmStatic
  fun searchFriend(text: String, callback: FetchCallback<List<FriendSearchInfo>>) {
    ALog.d(LIB_TAG, TAG, "searchFriend:$text")
    CoroutineScope(Dispatchers.IO).launch {
      val contactSearchInfoList = getSearchContactList()
      val matchResultList = mutableListOf<FriendSearchInfo>()
      // Fields are tried in order: alias, then user name, then account. The first field that hits
      // decides the HitType, and return@forEach skips the rest, so a friend appears at most once.
      // Example: with alias "Bobby", name "Robert" and text "bob", the result is an Alias hit even
      // if the name would also match.
      contactSearchInfoList.forEach { contactSearchInfo ->
        val displayAlias = contactSearchInfo.alias
        if (displayAlias != null) {
          val hitInfo = searchEngine.searchText(contactSearchInfo.alias!!, text)
          if (hitInfo != null) {
            val hitResultInfo = FriendSearchInfo(contactSearchInfo)
            hitResultInfo.hitInfo = hitInfo
            hitResultInfo.hitType = HitType.Alias
            matchResultList.add(hitResultInfo)
            return@forEach
          }
        }
        if (contactSearchInfo.userInfo?.name != null) {
          val hitInfo = searchEngine.searchText(contactSearchInfo.userInfo?.name!!, text)
          if (hitInfo != null) {
            val hitResultInfo = FriendSearchInfo(contactSearchInfo)
            hitResultInfo.hitInfo = hitInfo
            hitResultInfo.hitType = HitType.UserName
            matchResultList.add(hitResultInfo)
            return@forEach
          }
        }
        val hitInfo = searchEngine.searchText(contactSearchInfo.account, text)
        if (hitInfo != null) {
          val hitResultInfo = FriendSearchInfo(contactSearchInfo)
          hitResultInfo.hitInfo = hitInfo
          hitResultInfo.hitType = HitType.Account
          matchResultList.add(hitResultInfo)
        }
      }
      ALog.d(LIB_TAG, TAG, "searchFriend,result:${matchResultList.size}")
      // onSuccess is called whether or not anything matched, so an empty list means no hits. Each
      // call launches its own new scope, and nothing cancels it.
      CoroutineScope(Dispatchers.Main).launch { callback.onSuccess(matchResultList) }
    }
  }

  @JvmStatic
  fun searchTeam(text: String, callback: FetchCallback<List<TeamSearchInfo>>) {
    ALog.d(LIB_TAG, TAG, "searchTeam:$text")
    CoroutineScope(Dispatchers.IO).launch {
      // searchTeam and searchGroup differ only in this type filter. Here it is Advanced, and
      // searchGroup uses Normal.
      val teams = TeamProvider.getMyTeamListByType(TeamTypeEnum.Advanced)
      val matchResultList = mutableListOf<TeamSearchInfo>()
      teams.forEach { team ->
        val hitInfo = searchEngine.searchText(team.name, text)
        if (hitInfo != null) {
          val hitResultInfo = TeamSearchInfo(team)
          hitResultInfo.hitInfo = hitInfo
          hitResultInfo.hitType = HitType.TeamName
          matchResultList.add(hitResultInfo)
        }
      }
      ALog.d(LIB_TAG, TAG, "searchTeam,result:${matchResultList.size}")
      CoroutineScope(Dispatchers.Main).launch { callback.onSuccess(matchResultList) }
    }
  }

  @JvmStatic
  fun searchGroup(text: String, callback: FetchCallback<List<TeamSearchInfo>>) {
    ALog.d(LIB_TAG, TAG, "searchGroup:$text")
    CoroutineScope(Dispatchers.IO).launch {
      val groups = TeamProvider.getMyTeamListByType(TeamTypeEnum.Normal)
      val matchResultList = mutableListOf<TeamSearchInfo>()
      groups.forEach { team ->
        val hitInfo = searchEngine.searchText(team.name, text)
        if (hitInfo != null) {
          val hitResultInfo = TeamSearchInfo(team)
          hitResultInfo.hitInfo = hitInfo
          hitResultInfo.hitType = HitType.TeamName
          matchResultList.add(hitResultInfo)
        }
      }
      ALog.d(LIB_TAG, TAG, "searchGroup,result:${matchResultList.size}")
      CoroutineScope(Dispatchers.Main).launch { callback.onSuccess(matchResultList) }
    }
  }

  /**
   * This runs synchronously, so callers such as searchFriend must invoke it off the main thread.
   */
  fun getSearchContactList(): List<FriendInfo> {
    ALog.d(LIB_TAG, TAG, "getContactList")

    val resultList = mutableListOf<FriendInfo>()

    val accountSet = FriendProvider.myFriendAccounts

    // With no friend accounts, it returns early and never queries the friend list or user info.
    if (accountSet.isEmpty()) return resultList

    val sourceFriendCacheList = FriendProvider.getFriendList()
    // If two friend records share an account, associateBy keeps the last one.
    val accountToFriends = sourceFriendCacheList.associateBy { it.account }
    // Output order follows the user-info list. Users without a matching friend record are dropped.
    // The list from map is not used, because only the loop's side effects matter.
    UserInfoProvider.getUserInfo(accountSet).map {
      val tmpFriend = accountToFriends[it.account]
      if (tmpFriend != null) {
        // This sets userInfo on the record that getFriendList returned, and searchFriend later
        // reads alias, name and account from it.
        tmpFriend.userInfo = it
        resultList.add(tmpFriend)
      }
    }
    ALog.d(LIB_TAG, TAG, "getContactList,result:${resultList.size}")
    return resultList
  }
}
