// Stand-in for the NetEase IM UIKit's UserInfoProvider (not served by any registry). User info comes from the IM server, and there
// is none here: lookups find nothing, fetches answer an empty list, updates fail with 415.
package com.netease.yunxin.kit.corekit.im.provider

import com.netease.yunxin.kit.corekit.im.model.UserField
import com.netease.yunxin.kit.corekit.im.model.UserInfo
import com.netease.yunxin.kit.corekit.model.ResultInfo
import java.util.concurrent.CopyOnWriteArrayList

object UserInfoProvider {
    private val observers = CopyOnWriteArrayList<UserInfoObserver>()

    @JvmStatic
    fun registerUserInfoObserver(observer: UserInfoObserver, register: Boolean) {
        if (register) observers.addIfAbsent(observer) else observers.remove(observer)
    }

    /**
     * The locally known user info of account; none is known here.
     */
    @JvmStatic
    @JvmOverloads
    fun getUserInfo(account: String, fetchIfMissing: Boolean = false): UserInfo? = null

    @JvmStatic
    fun getUserInfo(accountList: List<String>): List<UserInfo> = emptyList()

    /**
     * True when the fetch was started; the callback then gets the users found, here none.
     */
    @JvmStatic
    fun fetchUserInfo(accountList: List<String>, callback: FetchCallback<List<UserInfo>>?): Boolean {
        succeedOnMain(callback, emptyList())
        return true
    }

    suspend fun getUserInfoCoroutine(accountList: List<String>): ResultInfo<List<UserInfo>> =
        ResultInfo(value = emptyList())

    @JvmStatic
    fun updateUserInfo(fieldMap: Map<UserField, String>, callback: FetchCallback<Void>?) {
        failOnMain(callback)
    }
}
