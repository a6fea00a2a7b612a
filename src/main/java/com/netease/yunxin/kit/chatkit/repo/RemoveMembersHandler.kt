/*
 * Suspend function that returns its nullable Void argument as is, with no other work.
 */
package com.netease.yunxin.kit.chatkit.repo

internal class RemoveMembersHandler : suspend (Void?) -> Void? {
    override suspend fun invoke(result: Void?): Void? = result
}
