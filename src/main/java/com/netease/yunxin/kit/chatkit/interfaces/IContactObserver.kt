/*
 * Implementers are notified through onContactChange, which carries no details about what changed.
 */
package com.netease.yunxin.kit.chatkit.interfaces

/**
 * 联系人变化监听
 *
 */
interface IContactObserver {
    fun onContactChange()
}
