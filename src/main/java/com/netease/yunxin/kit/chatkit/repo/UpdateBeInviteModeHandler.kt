/*
 * Suspend function that passes its nullable Void argument back unchanged as the result.
 */
package com.netease.yunxin.kit.chatkit.repo

internal class UpdateBeInviteModeHandler : suspend (Void?) -> Void? {
    override suspend fun invoke(result: Void?): Void? = result
}
