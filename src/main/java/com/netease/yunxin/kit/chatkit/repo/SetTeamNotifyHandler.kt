/*
 * Suspend function that returns its nullable Void argument unchanged and never suspends.
 */
package com.netease.yunxin.kit.chatkit.repo

internal class SetTeamNotifyHandler : suspend (Void?) -> Void? {
    override suspend fun invoke(result: Void?): Void? = result
}
