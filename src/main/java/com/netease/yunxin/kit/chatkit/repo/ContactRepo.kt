/*
 * ContactRepo is a stateless singleton facade in front of the core kit providers
 * (UserInfoProvider, FriendProvider, TeamProvider, SystemMessageProvider, AuthProvider) for user
 * profiles, friends, the black list, teams, system notifications and login sync. Many methods only
 * log and delegate. The asynchronous ones launch a fresh CoroutineScope on Dispatchers.IO, query a
 * provider, and return the answer either by switching to Dispatchers.Main or through
 * toDispatchInform. Missing users are often filled with placeholder UserInfo objects so callers
 * still get a list. Notifications flow from getNotificationList into
 * fillNotificationWithUserAndTeam, which attaches user and team data and answers once both lookups
 * have finished.
 */
package com.netease.yunxin.kit.chatkit.repo

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.team.model.CreateTeamResult
import com.netease.nimlib.sdk.team.model.Team
import com.netease.nimlib.sdk.team.model.TeamInfoResult
import com.netease.yunxin.kit.alog.ALog
import com.netease.yunxin.kit.chatkit.utils.ConvertCallback
import com.netease.yunxin.kit.corekit.im.model.FriendInfo
import com.netease.yunxin.kit.corekit.im.model.FriendVerifyType
import com.netease.yunxin.kit.corekit.im.model.SystemMessageInfo
import com.netease.yunxin.kit.corekit.im.model.SystemMessageInfoStatus
import com.netease.yunxin.kit.corekit.im.model.UserField
import com.netease.yunxin.kit.corekit.im.model.UserInfo
import com.netease.yunxin.kit.corekit.im.provider.AuthProvider
import com.netease.yunxin.kit.corekit.im.provider.FetchCallback
import com.netease.yunxin.kit.corekit.im.provider.FriendObserver
import com.netease.yunxin.kit.corekit.im.provider.FriendProvider
import com.netease.yunxin.kit.corekit.im.provider.LoginSyncObserver
import com.netease.yunxin.kit.corekit.im.provider.SystemMessageInfoObserver
import com.netease.yunxin.kit.corekit.im.provider.SystemMessageProvider
import com.netease.yunxin.kit.corekit.im.provider.SystemUnreadCountObserver
import com.netease.yunxin.kit.corekit.im.provider.TeamObserverProvider
import com.netease.yunxin.kit.corekit.im.provider.TeamProvider
import com.netease.yunxin.kit.corekit.im.provider.UserInfoObserver
import com.netease.yunxin.kit.corekit.im.provider.UserInfoProvider
import com.netease.yunxin.kit.corekit.im.utils.toDispatchInform
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ContactRepo {

    /**
     * LIB_TAG and TAG are passed as the first two ALog.d arguments; a few methods log with
     * "ChatKit" in place of LIB_TAG.
     */
    private const val LIB_TAG = "ContactKit"
    private const val TAG = "ContactRepo"

    @Deprecated("use ContactObserverRepo.unregisterFriendObserver() to replace")
    @JvmStatic
    fun registerUserInfoObserver(observer: UserInfoObserver) {
        // The provider uses one method for both directions: true adds the observer here, and the
        // unregister method below passes false to remove it.
        UserInfoProvider.registerUserInfoObserver(observer, true)
    }

    @Deprecated("use ContactObserverRepo.unregisterFriendObserver() to replace")
    @JvmStatic
    fun unregisterUserInfoObserver(observer: UserInfoObserver) {
        UserInfoProvider.registerUserInfoObserver(observer, false)
    }

    /**
     * Returns cached users first, then fetches the rest, and reports every outcome through
     * onSuccess. Example: for [a, b, c] with only a cached, b and c are fetched; on failure the
     * result is [a, placeholder b, placeholder c]. Cached entries always come before fetched ones,
     * so the input order is not kept.
     */
    @JvmStatic
    fun getUserInfo(accountList: List<String>, callback: FetchCallback<List<UserInfo>>) {
        ALog.d(LIB_TAG, TAG, "getUserInfo:${accountList.size}")
        // The launched job is not returned, so a caller cannot cancel it; it runs until its
        // provider calls complete.
        CoroutineScope(Dispatchers.IO).launch {
            val userInfoList = mutableListOf<UserInfo>()
            val needFetchAccountList = mutableListOf<String>()
            accountList.forEach {
                // A null result here moves the account onto needFetchAccountList instead of into
                // the result.
                val userInfo = UserInfoProvider.getUserInfo(it)
                if (userInfo == null) {
                    needFetchAccountList.add(it)
                } else {
                    userInfoList.add(userInfo)
                }
            }
            // The network fetch is started only when at least one account was not found; otherwise
            // the cached list goes straight back on Main.
            if (needFetchAccountList.size > 0) {
                val result = UserInfoProvider.fetchUserInfo(
                    accountList = needFetchAccountList,
                    callback = object : FetchCallback<List<UserInfo>> {
                        override fun onSuccess(users: List<UserInfo>?) {
                            // A null or empty fetch result still counts as success: only the
                            // cached users are returned and the missing accounts get no
                            // placeholders, unlike the failure paths below.
                            if (users.isNullOrEmpty()) {
                                callback.onSuccess(userInfoList)
                            } else {
                                userInfoList.addAll(users)
                                callback.onSuccess(userInfoList)
                            }
                        }
                        // The error code is dropped. Each missing account gets a placeholder whose
                        // first two constructor arguments are the account itself, and the caller
                        // still receives onSuccess.
                        override fun onFailed(code: Int) {
                            needFetchAccountList.forEach { account ->
                                userInfoList.add(UserInfo(account, account, null))
                            }
                            callback.onSuccess(userInfoList)
                        }
                        override fun onException(exception: Throwable?) {
                            needFetchAccountList.forEach { account ->
                                userInfoList.add(UserInfo(account, account, null))
                            }
                            callback.onSuccess(userInfoList)
                        }
                    }
                )
                // fetch could not be started, fall back to placeholder user info
                if (!result) {
                    // When fetchUserInfo returns false, this branch answers the caller itself with
                    // a placeholder for every missing account.
                    needFetchAccountList.forEach { account ->
                        userInfoList.add(UserInfo(account, account, null))
                    }
                    // Switches to Main so this answer reaches the caller on the same thread as the
                    // no-fetch branch below.
                    withContext(Dispatchers.Main) {
                        callback.onSuccess(userInfoList)
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    callback.onSuccess(userInfoList)
                }
            }
        }
    }

    /**
     * Synchronous single-account lookup that returns whatever the provider returns, including
     * null; it does no fetch or placeholder step of its own.
     */
    @JvmStatic
    fun getUserInfo(accId: String): UserInfo? {
        val userInfo = UserInfoProvider.getUserInfo(accId, true)
        ALog.d("ChatKit", TAG, "getUserInfo$accId ${userInfo != null}")
        return userInfo
    }

    /**
     * A straight pass-through: there is no cache check and there are no placeholders, so the
     * caller sees the provider's own success or failure.
     */
    @JvmStatic
    fun fetchUserInfo(accountList: List<String>, callback: FetchCallback<List<UserInfo>>) {
        ALog.d(LIB_TAG, TAG, "fetchUserInfo:${accountList.size}")
        UserInfoProvider.fetchUserInfo(accountList, callback)
    }

    /**
     * Reuses the list-based coroutine query with a one-element list; the transform takes the first
     * user, or null if the result is empty or null.
     */
    @JvmStatic
    fun fetchUserInfo(accId: String, callback: FetchCallback<UserInfo>?) {
        ALog.d("ChatKit", TAG, "fetchUserInfo$accId")
        CoroutineScope(Dispatchers.IO).launch {
            val userInfoResult = UserInfoProvider.getUserInfoCoroutine(mutableListOf(accId))
            userInfoResult.toDispatchInform(callback) { it?.firstOrNull() }
        }
    }

    /**
     * Only the UserField.Name entry is put in the map, so the update request carries just the
     * nickname.
     */
    @JvmStatic
    fun updateNickName(name: String, callback: FetchCallback<Void>) {
        ALog.d(LIB_TAG, TAG, "updateNickName")
        val fieldInfo: MutableMap<UserField, String> = mutableMapOf()
        fieldInfo[UserField.Name] = name
        UserInfoProvider.updateUserInfo(fieldInfo, callback)
    }

    /**
     * The alias may be null and is forwarded as is; no callback is taken, so the outcome is not
     * reported to the caller.
     */
    @JvmStatic
    fun updateAlias(account: String, alias: String?) {
        ALog.d(LIB_TAG, TAG, "updateAlias:$account")
        FriendProvider.updateFriendAlias(account, alias)
    }

    /**
     * Builds the contact list by joining the friend list, minus black-listed accounts, with user
     * info for the account's friends. Example: friends A, B and C with B black-listed, and user
     * info for A, B and C, give [A, C], each with userInfo set.
     */
    @JvmStatic
    fun getContactList(callback: FetchCallback<List<FriendInfo>>) {
        ALog.d(LIB_TAG, TAG, "getContactList")
        val friendInfoList = mutableListOf<FriendInfo>()
        // friendInfoList is created outside the coroutine and is filled only inside the
        // toDispatchInform transform below.
        CoroutineScope(Dispatchers.IO).launch {
            val blackAccounts = FriendProvider.getBlackAccounts()
            // friends that are not in the black list, keyed by account
            val friendInfoMap = FriendProvider.getFriendList().asSequence()
                .filter { !blackAccounts.contains(it.account) }
                .map { it.account to it }
                .toMap()
            val myFriendAccounts = FriendProvider.getMyFriendAccounts()
            // With no friend accounts the empty list is returned on Main and the user-info query
            // is skipped.
            if (myFriendAccounts.isEmpty()) {
                withContext(Dispatchers.Main) {
                    callback.onSuccess(friendInfoList)
                }
                return@launch
            }
            val userInfoResult = UserInfoProvider.getUserInfoCoroutine(myFriendAccounts)
            // Only users whose account is in friendInfoMap are emitted, in the order of the
            // user-info result. The userInfo field is assigned onto the FriendInfo object that
            // getFriendList returned.
            userInfoResult.toDispatchInform(callback) { userInfoList ->
                userInfoList?.forEach { userInfo ->
                    friendInfoMap[userInfo.account]?.let {
                        it.userInfo = userInfo
                        friendInfoList.add(it)
                    }
                }
                friendInfoList
            }
        }
    }

    /**
     * Reuses getUserInfo, which may add placeholders, then keeps only accounts that have a friend
     * record. The failure overrides only forward the code or exception unchanged.
     */
    @JvmStatic
    fun getFriendListWithUserInfo(
        accountList: List<String>,
        callback: FetchCallback<List<FriendInfo>>?
    ) {
        ALog.d(LIB_TAG, TAG, "getFriendList:${accountList.size}")
        getUserInfo(
            accountList = accountList,
            callback = object : FetchCallback<List<UserInfo>> {
                override fun onSuccess(users: List<UserInfo>?) {
                    ALog.d(LIB_TAG, TAG, "getFriendList,onSuccess:${users?.size}")
                    val friendList = mutableListOf<FriendInfo>()
                    // The friend-list lookup runs on the thread that calls the getUserInfo
                    // callback; the deprecated overload below moves this work to a new IO
                    // coroutine instead.
                    val friendInfoList = FriendProvider.getFriendList()
                    val friendInfoMap = mutableMapOf<String, FriendInfo>()
                    friendInfoList.forEach {
                        friendInfoMap[it.account] = it
                    }
                    // Users with no friend record, placeholders for strangers among them, are
                    // dropped. Example: users [a, x] where only a is a friend give [a]. Duplicate
                    // accounts in the input produce duplicate entries.
                    users?.forEach {
                        val friendInfo = friendInfoMap[it.account]
                        friendInfo?.userInfo = it
                        friendInfo?.let { friend -> friendList.add(friend) }
                    }
                    callback?.onSuccess(friendList)
                }

                override fun onFailed(code: Int) {
                    ALog.d(LIB_TAG, TAG, "getFriendList,onFailed:$code")
                    callback?.onFailed(code)
                }

                override fun onException(exception: Throwable?) {
                    ALog.d(LIB_TAG, TAG, "getFriendList,onException")
                    callback?.onException(exception)
                }
            }
        )
    }

    /**
     * Same join as getFriendListWithUserInfo, but the friend lookup runs in a new IO coroutine and
     * the result is delivered on Main.
     */
    @Deprecated("user getFriendListWithUserInfo() to replace")
    @JvmStatic
    fun getFriendWithUserInfo(
        accountList: List<String>,
        callback: FetchCallback<List<FriendInfo>>
    ) {
        getUserInfo(
            accountList = accountList,
            callback = object : FetchCallback<List<UserInfo>> {
                override fun onSuccess(users: List<UserInfo>?) {
                    CoroutineScope(Dispatchers.IO).launch {
                        val friendList = mutableListOf<FriendInfo>()
                        val friendInfoList = FriendProvider.getFriendList()
                        val friendInfoMap = mutableMapOf<String, FriendInfo>()
                        friendInfoList.forEach {
                            friendInfoMap[it.account] = it
                        }
                        users?.forEach {
                            val friendInfo = friendInfoMap[it.account]
                            friendInfo?.userInfo = it
                            friendInfo?.let { friend -> friendList.add(friend) }
                        }
                        withContext(Dispatchers.Main) { callback.onSuccess(friendList) }
                    }
                }

                override fun onFailed(code: Int) {
                    callback.onFailed(code)
                }

                override fun onException(exception: Throwable?) {
                    callback.onException(exception)
                }
            }
        )
    }

    /**
     * Always answers with a non-null FriendInfo: a non-friend gets a new FriendInfo(accId, null,
     * null). Its userInfo is whatever the provider returns and may be null.
     */
    @JvmStatic
    fun getFriendWithUserInfo(accId: String, callback: FetchCallback<FriendInfo>?) {
        CoroutineScope(Dispatchers.IO).launch {
            val friend = FriendProvider.getFriendInfo(accId)
            ALog.d("ChatKit", TAG, "getFriendInfo" + "$accId ${friend != null}")
            val friendInfo = friend ?: FriendInfo(accId, null, null)
            friendInfo.userInfo = UserInfoProvider.getUserInfo(accId, true)
            withContext(Dispatchers.Main) { callback?.onSuccess(friendInfo) }
        }
    }

    /**
     * Asynchronous wrapper around the synchronous overload below; it runs on IO and answers on
     * Main, and a null callback just discards the result.
     */
    @JvmStatic
    fun getFriendList(accountList: List<String>, callback: FetchCallback<List<FriendInfo>>?) {
        CoroutineScope(Dispatchers.IO).launch {
            val data = getFriendList(accountList)
            ALog.d(LIB_TAG, TAG, "getFriendInfo" + "${accountList.size}}")
            withContext(Dispatchers.Main) { callback?.onSuccess(data) }
        }
    }

    /**
     * Looks up each account and keeps only those with a friend record. A null list yields an empty
     * list, and a duplicated account appears once per occurrence.
     */
    @JvmStatic
    fun getFriendList(list: List<String>?): MutableList<FriendInfo> {
        ALog.d(LIB_TAG, TAG, "getFriendList${list?.size}")
        var friendInfoList = mutableListOf<FriendInfo>()
        list?.forEach {
            val friendInfo = FriendProvider.getFriendInfo(it)
            if (friendInfo != null) {
                friendInfoList.add(friendInfo)
            }
        }
        return friendInfoList
    }

    @JvmStatic
    fun isFriend(account: String): Boolean {
        val friend = FriendProvider.isMyFriend(account)
        ALog.d(LIB_TAG, TAG, "isFriend:$account,$friend")
        return friend
    }

    /**
     * Posts the answer by launching on a new Main scope instead of using withContext, so the IO
     * coroutine ends without waiting for the callback to run.
     */
    @JvmStatic
    fun isFriend(account: String, callback: FetchCallback<Boolean>) {
        CoroutineScope(Dispatchers.IO).launch {
            val friend = FriendProvider.isMyFriend(account)
            ALog.d(LIB_TAG, TAG, "isFriend:$account,$friend")
            CoroutineScope(Dispatchers.Main).launch { callback.onSuccess(friend) }
        }
    }

    /**
     * Returns null for a non-friend; fetchFriend below substitutes an empty FriendInfo instead.
     */
    @JvmStatic
    fun getFriend(account: String): FriendInfo? {
        ALog.d(LIB_TAG, TAG, "getFriend:$account")
        return FriendProvider.getFriendInfo(account)
    }

    /**
     * The account is wrapped in FriendInfo(account, null, null) when there is no friend record, so
     * onSuccess always gets an object.
     */
    @JvmStatic
    fun fetchFriend(account: String, callback: FetchCallback<FriendInfo>) {
        ALog.d(LIB_TAG, TAG, "getFriend:$account")
        CoroutineScope(Dispatchers.IO).launch {
            val friend = FriendProvider.getFriendInfo(account)
            val result = friend ?: FriendInfo(account, null, null)
            withContext(Dispatchers.Main) { callback.onSuccess(result) }
        }
    }

    /**
     * The verify type is forwarded unchanged, and the result comes back through the provider's
     * callback.
     */
    @JvmStatic
    fun addFriend(account: String, type: FriendVerifyType, callback: FetchCallback<Void?>) {
        ALog.d(LIB_TAG, TAG, "addFriend:$account,$type")
        FriendProvider.addFriendRequest(account, type, callback)
    }

    /**
     * The agree flag decides whether the incoming request is accepted or declined; both cases go
     * through the same provider call.
     */
    @JvmStatic
    fun acceptAddFriend(account: String, agree: Boolean, callback: FetchCallback<Void?>) {
        ALog.d(LIB_TAG, TAG, "addFriend:$account,$agree")
        FriendProvider.ackAddFriendRequest(account, agree, callback)
    }

    @JvmStatic
    fun deleteFriend(account: String, callback: FetchCallback<Void?>) {
        ALog.d(LIB_TAG, TAG, "deleteFriend:$account")
        FriendProvider.deleteFriendRequest(account, callback)
    }

    /**
     * The deleteAlias flag is forwarded to the provider together with the deletion; the other
     * overload does not pass it.
     */
    @JvmStatic
    fun deleteFriend(account: String, deleteAlias: Boolean, callback: FetchCallback<Void?>) {
        ALog.d(LIB_TAG, TAG, "deleteFriend:$account")
        FriendProvider.deleteFriendRequest(account, deleteAlias, callback)
    }

    /**
     * Adds the observer directly on FriendProvider; it stays registered until
     * unregisterFriendObserver is called with the same instance.
     */
    @Deprecated("use ContactObserverRepo.registerFriendObserver() to replace")
    @JvmStatic
    fun registerFriendObserver(observer: FriendObserver) {
        FriendProvider.registerFriendObserver(observer)
    }

    @Deprecated("use ContactObserverRepo.unregisterFriendObserver() to replace")
    @JvmStatic
    fun unregisterFriendObserver(observer: FriendObserver) {
        FriendProvider.unregisterFriendObserver(observer)
    }

    /**
     * Logs and delegates; success or failure is reported only through the provider's callback.
     */
    @JvmStatic
    fun addBlackList(account: String, callback: FetchCallback<Void?>) {
        ALog.d(LIB_TAG, TAG, "addBlackList:$account")
        FriendProvider.addBlackList(account, callback)
    }

    @JvmStatic
    fun removeBlackList(account: String, callback: FetchCallback<Void?>) {
        ALog.d(LIB_TAG, TAG, "removeBlackList:$account")
        FriendProvider.removeBlackList(account, callback)
    }

    /**
     * Synchronous check; the overload below runs the same check on IO and posts the answer on
     * Main.
     */
    @JvmStatic
    fun isBlackList(account: String): Boolean {
        val black = FriendProvider.isBlack(account)
        ALog.d(LIB_TAG, TAG, "isBlackList:$account,$black")
        return black
    }

    @JvmStatic
    fun isBlackList(account: String, callback: FetchCallback<Boolean>) {
        CoroutineScope(Dispatchers.IO).launch {
            val black = FriendProvider.isBlack(account)
            ALog.d(LIB_TAG, TAG, "isBlackList:$account,$black")
            CoroutineScope(Dispatchers.Main).launch { callback.onSuccess(black) }
        }
    }

    /**
     * Fetches user info for every black-listed account, with no cache step like getUserInfo's. An
     * empty black list answers emptyList() on Main, and a fetch that cannot start answers with
     * placeholders.
     */
    @JvmStatic
    fun getBlackList(callback: FetchCallback<List<UserInfo>>) {
        ALog.d(LIB_TAG, TAG, "getBlackList")
        CoroutineScope(Dispatchers.IO).launch {
            val accountList = FriendProvider.getBlackAccounts()
            val result = mutableListOf<UserInfo>()
            if (accountList.isNotEmpty()) {
                // The ConvertCallback lambda appends the fetched users to result and hands that
                // list on to callback.
                val fetchSuccess = UserInfoProvider.fetchUserInfo(
                    accountList,
                    ConvertCallback(callback) { userInfoList ->
                        userInfoList?.let { result.addAll(it) }
                        result
                    }
                )
                // A false return means this branch must answer itself, with one placeholder per
                // black-listed account.
                if (!fetchSuccess) {
                    accountList.forEach {
                        result.add(UserInfo(it, it, null))
                    }
                    withContext(Dispatchers.Main) { callback.onSuccess(result) }
                }
            } else {
                withContext(Dispatchers.Main) { callback.onSuccess(emptyList()) }
            }
        }
    }

    /**
     * Same flag pattern as the user-info observers: true registers here, and the unregister method
     * passes false.
     */
    @Deprecated("use TeamObserverRepo.registerTeamUpdateObserver() to replace")
    @JvmStatic
    fun registerTeamUpdateObserver(observer: Observer<List<Team>>) {
        TeamObserverProvider.registerTeamUpdateObserver(observer, true)
    }

    @Deprecated("use TeamObserverRepo.unregisterTeamUpdateObserver() to replace")
    @JvmStatic
    fun unregisterTeamUpdateObserver(observer: Observer<List<Team>>) {
        TeamObserverProvider.registerTeamUpdateObserver(observer, false)
    }

    @Deprecated("use TeamObserverRepo.registerTeamRemoveObserver() to replace")
    @JvmStatic
    fun registerTeamRemoveObserver(observer: Observer<Team>) {
        TeamObserverProvider.registerTeamRemoveObserver(observer, true)
    }

    @Deprecated("use TeamObserverRepo.unregisterTeamRemoveObserver() to replace")
    @JvmStatic
    fun unregisterTeamRemoveObserver(observer: Observer<Team>) {
        TeamObserverProvider.registerTeamRemoveObserver(observer, false)
    }

    /**
     * fillNotificationWithUserAndTeam below still calls this method to resolve team ids, despite
     * its deprecation.
     */
    @Deprecated("use TeamRepo.searchTeamList() to replace")
    @JvmStatic
    fun searchTeamList(teamIdList: List<String>, callback: FetchCallback<TeamInfoResult>) {
        ALog.d(LIB_TAG, TAG, "searchTeamList:${teamIdList.size}")
        CoroutineScope(Dispatchers.IO).launch {
            val teamInfoResult = TeamProvider.searchTeam(teamIdList)
            // The identity transform passes the provider's TeamInfoResult through to the callback
            // unchanged.
            teamInfoResult.toDispatchInform(callback) { it }
        }
    }

    /**
     * Like every team operation below, this launches on IO, calls TeamProvider, and passes the
     * result unchanged through toDispatchInform.
     */
    @Deprecated("use TeamRepo.getTeamList() to replace")
    @JvmStatic
    fun getTeamList(callback: FetchCallback<List<Team>>) {
        ALog.d(LIB_TAG, TAG, "getTeamList")
        CoroutineScope(Dispatchers.IO).launch {
            val queryTeamListBeanResult = TeamProvider.queryTeamList()
            queryTeamListBeanResult.toDispatchInform(callback) { it }
        }
    }

    @Deprecated("use TeamRepo.queryTeamList() to replace")
    @JvmStatic
    fun queryTeamList(teamIdList: List<String>, callback: FetchCallback<List<Team>>) {
        ALog.d(LIB_TAG, TAG, "queryTeamList:${teamIdList.size}")
        CoroutineScope(Dispatchers.IO).launch {
            val teamInfoResult = TeamProvider.queryTeamListById(teamIdList)
            teamInfoResult.toDispatchInform(callback) { it }
        }
    }

    /**
     * The team name and member list are forwarded as is; the CreateTeamResult reaches the callback
     * without conversion.
     */
    @Deprecated("use TeamRepo.createAdvanceTeam() to replace")
    @JvmStatic
    fun quickCreateTeam(
        name: String,
        accountList: List<String>,
        callback: FetchCallback<CreateTeamResult>
    ) {
        ALog.d(LIB_TAG, TAG, "quickCreateTeam:$name,${accountList.size}")
        CoroutineScope(Dispatchers.IO).launch {
            val createTeamResult = TeamProvider.quickCreateTeam(name, accountList)

            createTeamResult.toDispatchInform(callback) { it }
        }
    }

    /**
     * The postscript is sent with the join request; the callback receives the Team, which may be
     * null.
     */
    @Deprecated("use TeamRepo.applyJoinTeam() to replace")
    @JvmStatic
    fun applyJoinTeam(teamId: String, postscript: String, callback: FetchCallback<Team?>) {
        ALog.d(LIB_TAG, TAG, "applyJoinTeam:$teamId")
        CoroutineScope(Dispatchers.IO).launch {
            val applyJoinTeamResult = TeamProvider.applyJoinTeam(teamId, postscript)
            applyJoinTeamResult.toDispatchInform(callback) { it }
        }
    }

    @Deprecated("use TeamRepo.acceptTeamInvite() to replace")
    @JvmStatic
    fun acceptTeamInvite(teamId: String, inviter: String, callback: FetchCallback<Void?>) {
        ALog.d(LIB_TAG, TAG, "acceptTeamInvite:$teamId,$inviter")
        CoroutineScope(Dispatchers.IO).launch {
            val acceptInviteResult = TeamProvider.acceptInvite(teamId, inviter)
            acceptInviteResult.toDispatchInform(callback) { it }
        }
    }

    /**
     * The reason string is forwarded along with the inviter so the provider can decline the
     * invite.
     */
    @Deprecated("use TeamRepo.rejectTeamInvite() to replace")
    @JvmStatic
    fun rejectTeamInvite(
        teamId: String,
        inviter: String,
        reason: String,
        callback: FetchCallback<Void?>
    ) {
        ALog.d(LIB_TAG, TAG, "rejectTeamInvite:$teamId,$inviter")
        CoroutineScope(Dispatchers.IO).launch {
            val declineInviteResult = TeamProvider.declineInvite(teamId, inviter, reason)
            declineInviteResult.toDispatchInform(callback) { it }
        }
    }

    @Deprecated("use TeamRepo.agreeTeamApply() to replace")
    @JvmStatic
    fun agreeTeamApply(teamId: String, account: String, callback: FetchCallback<Void?>) {
        ALog.d(LIB_TAG, TAG, "agreeTeamApply:$teamId,$account")
        CoroutineScope(Dispatchers.IO).launch {
            val passApplyResult = TeamProvider.passApply(teamId, account)
            passApplyResult.toDispatchInform(callback) { it }
        }
    }

    /**
     * Rejects one member's application; the account and reason are forwarded unchanged.
     */
    @Deprecated("use TeamRepo.rejectTeamApply() to replace")
    @JvmStatic
    fun rejectTeamApply(
        teamId: String,
        account: String,
        reason: String,
        callback: FetchCallback<Void?>
    ) {
        ALog.d(LIB_TAG, TAG, "rejectTeamApply:$teamId,$account")
        CoroutineScope(Dispatchers.IO).launch {
            val rejectApplyResult = TeamProvider.rejectApply(teamId, account, reason)
            rejectApplyResult.toDispatchInform(callback) { it }
        }
    }

    /**
     * Adds the observer to SystemMessageProvider; it stays until removed with the same instance.
     */
    @Deprecated("use ContactObserverRepo.registerNotificationObserver() to replace")
    @JvmStatic
    fun registerNotificationObserver(messageObserver: SystemMessageInfoObserver) {
        SystemMessageProvider.addSystemMessageInfoObserver(messageObserver)
    }

    @Deprecated("use ContactObserverRepo.unregisterNotificationObserver() to replace")
    @JvmStatic
    fun unregisterNotificationObserver(messageObserver: SystemMessageInfoObserver) {
        SystemMessageProvider.removeSystemMessageInfoObserver(messageObserver)
    }

    @Deprecated("use ContactObserverRepo.registerNotificationUnreadCountObserver() to replace")
    @JvmStatic
    fun registerNotificationUnreadCountObserver(unreadCountObserver: SystemUnreadCountObserver) {
        SystemMessageProvider.addSystemUnreadCountObserver(unreadCountObserver)
    }

    @Deprecated("use ContactObserverRepo.unregisterNotificationUnreadCountObserver() to replace")
    @JvmStatic
    fun unregisterNotificationUnreadCountObserver(unreadCountObserver: SystemUnreadCountObserver) {
        SystemMessageProvider.removeSystemUnreadCountObserver(unreadCountObserver)
    }

    /**
     * Queries one page of system messages, with offset and limit passed straight through. An empty
     * or null page answers with an empty list; otherwise the page is enriched before it is
     * returned.
     */
    @JvmStatic
    fun getNotificationList(
        offset: Int,
        limit: Int,
        callback: FetchCallback<List<SystemMessageInfo>>
    ) {
        ALog.d(LIB_TAG, TAG, "getNotificationList:$offset,$limit")
        SystemMessageProvider.querySystemMessages(
            offset,
            limit,
            object : ConvertCallback<List<SystemMessageInfo>>(callback, null) {
                override fun onSuccess(param: List<SystemMessageInfo>?) {
                    ALog.d(LIB_TAG, TAG, "getNotificationList,onSuccess:${param?.size}")
                    if (param.isNullOrEmpty()) {
                        callback.onSuccess(mutableListOf())
                    } else {
                        fillNotificationWithUserAndTeam(param, callback)
                    }
                }
            }
        )
    }

    /**
     * Attaches sender and team data to each message in place and returns the same list. Messages
     * with a fromAccount go through a user lookup; team-type ones also go through a team lookup
     * when targetTeam is missing. Account and team ids are collected in sets, so each is queried
     * once.
     */
    @JvmStatic
    fun fillNotificationWithUserAndTeam(
        verifyList: List<SystemMessageInfo>,
        callback: FetchCallback<List<SystemMessageInfo>>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val userVerifyList = mutableListOf<SystemMessageInfo>()
            val teamInviteVerifyList = mutableListOf<SystemMessageInfo>()
            val userAccountList = mutableSetOf<String>()
            val teamIdList = mutableSetOf<String>()

            verifyList.forEach {
                // Messages without a fromAccount are left out of both lists, even when they are
                // team-type, and pass through unchanged.
                if (it.fromAccount != null) {
                    userVerifyList.add(it)
                    userAccountList.add(it.fromAccount!!)

                    if (it.isTeamType) {
                        teamInviteVerifyList.add(it)
                        // Only missing teams are searched, but every team-type message with a
                        // sender stays in teamInviteVerifyList.
                        if (it.targetTeam == null) {
                            teamIdList.add(it.targetId!!)
                        }
                    }
                }
            }

            // Each flag starts true and is cleared only when its lookup will run, so a branch with
            // nothing to do counts as finished. Whichever lookup finishes second calls onSuccess.
            // Example: with users to fetch but no team ids, only the user branch answers.
            var userNeedFetchFinish = true
            var teamNeedFetchFinish = true

            if (teamIdList.isNotEmpty()) {
                teamNeedFetchFinish = false
            }

            if (userVerifyList.isNotEmpty()) {
                userNeedFetchFinish = false
                // userAccountList is a set, so an account that sent three messages is requested
                // once.
                val getUserInfoResult = UserInfoProvider.getUserInfoCoroutine(
                    userAccountList.toList()
                )
                getUserInfoResult.toDispatchInform(
                    object : FetchCallback<List<UserInfo>> {
                        override fun onSuccess(users: List<UserInfo>?) {
                            // With no fetched users, each message falls back to its friend
                            // record's userInfo, and then to a placeholder built from fromAccount.
                            if (users.isNullOrEmpty()) {
                                userVerifyList.forEach {
                                    it.fromFriendInfo = FriendProvider.getFriendInfo(
                                        it.fromAccount!!
                                    )
                                    it.targetUser = it.fromFriendInfo?.userInfo
                                    if (it.targetUser == null) {
                                        it.targetUser = UserInfo(
                                            it.fromAccount!!,
                                            it.fromAccount, null
                                        )
                                    }
                                }
                            } else {
                                // Each fetched user is matched against every message, so all
                                // messages from one account share the same UserInfo object, which
                                // is also written onto the friend record.
                                users.forEach { item ->
                                    userVerifyList.forEach {
                                        if (it.fromAccount == item.account) {
                                            it.fromFriendInfo = FriendProvider.getFriendInfo(
                                                item.account
                                            )
                                            it.fromFriendInfo?.userInfo = item
                                            it.targetUser = item
                                        }
                                    }
                                }
                            }

                            userNeedFetchFinish = true
                            if (teamNeedFetchFinish) {
                                callback.onSuccess(verifyList)
                            }
                        }

                        override fun onFailed(code: Int) {
                            // The original code is replaced by -1. The user flag stays false, so
                            // the team branch will not call onSuccess afterwards.
                            callback.onFailed(-1)
                        }

                        override fun onException(exception: Throwable?) {
                            callback.onException(exception)
                        }
                    }
                ) { it }
            }

            if (teamIdList.isNotEmpty()) {
                // searchTeamList launches its own IO coroutine, so this callback may run while or
                // after the user branch completes.
                ContactRepo.searchTeamList(
                    teamIdList.toList(),
                    object : FetchCallback<TeamInfoResult> {
                        override fun onSuccess(teamResult: TeamInfoResult?) {
                            // Only a non-null result marks the team lookup as finished and may
                            // answer the caller.
                            if (teamResult != null) {
                                if (teamResult.teamInfoList.isNullOrEmpty()) {
                                    // Every team-type message is reassigned here, including ones
                                    // that already had a targetTeam. The local getTeam lookup
                                    // comes first, and createTeamWithId is used when it returns
                                    // null.
                                    teamInviteVerifyList.forEach {
                                        it.targetTeam = TeamProvider.getTeam(it.targetId)
                                        if (it.targetTeam == null) {
                                            it.targetTeam = TeamProvider.createTeamWithId(it.targetId)
                                        }
                                    }
                                } else {
                                    teamResult.teamInfoList?.forEach { item ->
                                        teamInviteVerifyList.forEach {
                                            if (it.targetId == item.id) {
                                                // Entries that are not a Team give a null
                                                // targetTeam; messages whose id matches no entry
                                                // keep their previous value.
                                                it.targetTeam = item as? Team
                                            }
                                        }
                                    }
                                }
                                teamNeedFetchFinish = true
                                if (userNeedFetchFinish) {
                                    callback.onSuccess(verifyList)
                                }
                            }
                        }

                        override fun onFailed(code: Int) {
                            callback.onFailed(-1)
                        }

                        override fun onException(exception: Throwable?) {
                            callback.onException(exception)
                        }
                    }
                )
            }
            // Both lists are empty only when no message has a fromAccount; then no lookup runs and
            // the list is returned unchanged.
            if (userVerifyList.isEmpty() && teamInviteVerifyList.isEmpty()) {
                callback.onSuccess(verifyList)
            }
        }
    }

    /**
     * The count comes back only through the provider's callback; this method adds nothing but the
     * log line.
     */
    @JvmStatic
    fun getNotificationUnreadCount(callback: FetchCallback<Int>) {
        ALog.d(LIB_TAG, TAG, "getNotificationUnreadCount")
        SystemMessageProvider.queryUnreadCount(callback)
    }

    @JvmStatic
    fun clearNotification() {
        ALog.d(LIB_TAG, TAG, "clearNotification")
        SystemMessageProvider.clear()
    }

    @JvmStatic
    fun clearNotificationUnreadCount() {
        ALog.d(LIB_TAG, TAG, "clearNotificationUnreadCount")
        SystemMessageProvider.resetUnreadCount()
    }

    /**
     * The new status for the message with this id is passed to the provider; there is no callback,
     * so the outcome is not reported.
     */
    @JvmStatic
    fun setNotificationStatus(id: Long, infoStatus: SystemMessageInfoStatus) {
        ALog.d(LIB_TAG, TAG, "setNotificationStatus:$id,$infoStatus")
        SystemMessageProvider.setStatus(id, infoStatus)
    }

    /**
     * Registration goes straight to AuthProvider; the unregister method below must receive the
     * same instance to remove it.
     */
    @JvmStatic
    fun registerLoginSyncObserver(loginSyncObserver: LoginSyncObserver) {
        AuthProvider.registerLoginSyncObserver(loginSyncObserver)
    }

    @JvmStatic
    fun unregisterLoginSyncObserver(loginSyncObserver: LoginSyncObserver) {
        AuthProvider.unregisterLoginSyncObserver(loginSyncObserver)
    }
}
