// Stand-in for the NetEase IM UIKit's FriendProvider (not served by any registry). Friends and the black list live on the IM
// server, and there is none here: every list is empty, nobody is a friend or blocked, and every
// change fails with 415.
package com.netease.yunxin.kit.corekit.im.provider

import com.netease.yunxin.kit.corekit.im.model.FriendInfo
import com.netease.yunxin.kit.corekit.im.model.FriendVerifyType
import java.util.concurrent.CopyOnWriteArrayList

object FriendProvider {
    private val observers = CopyOnWriteArrayList<FriendObserver>()

    /**
     * The same list as getMyFriendAccounts(), for callers that read it as a property.
     */
    @get:JvmName("myFriendAccountList")
    val myFriendAccounts: List<String>
        get() = getMyFriendAccounts()

    fun getMyFriendAccounts(): List<String> = emptyList()

    @JvmStatic
    fun getFriendList(): List<FriendInfo> = emptyList()

    @JvmStatic
    fun getBlackAccounts(): List<String> = emptyList()

    @JvmStatic
    fun getFriendInfo(account: String?): FriendInfo? = null

    @JvmStatic
    fun isMyFriend(account: String): Boolean = false

    @JvmStatic
    fun isBlack(account: String): Boolean = false

    /**
     * Aliases are kept on the server; with none here the alias stays as it was.
     */
    @JvmStatic
    fun updateFriendAlias(account: String, alias: String?) {
    }

    @JvmStatic
    fun addFriendRequest(account: String, type: FriendVerifyType, callback: FetchCallback<Void?>?) {
        failOnMain(callback)
    }

    @JvmStatic
    fun ackAddFriendRequest(account: String, agree: Boolean, callback: FetchCallback<Void?>?) {
        failOnMain(callback)
    }

    @JvmStatic
    fun deleteFriendRequest(account: String, callback: FetchCallback<Void?>?) {
        failOnMain(callback)
    }

    @JvmStatic
    fun deleteFriendRequest(account: String, deleteAlias: Boolean, callback: FetchCallback<Void?>?) {
        failOnMain(callback)
    }

    @JvmStatic
    fun registerFriendObserver(observer: FriendObserver) {
        observers.addIfAbsent(observer)
    }

    @JvmStatic
    fun unregisterFriendObserver(observer: FriendObserver) {
        observers.remove(observer)
    }

    @JvmStatic
    fun addBlackList(account: String, callback: FetchCallback<Void?>?) {
        failOnMain(callback)
    }

    @JvmStatic
    fun removeBlackList(account: String, callback: FetchCallback<Void?>?) {
        failOnMain(callback)
    }
}
