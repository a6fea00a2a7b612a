/*
 * Suspend function that hands back the nullable Void it receives, unchanged.
 */
package com.netease.yunxin.kit.chatkit.repo

internal class RejectTeamInviteHandler : suspend (Void?) -> Void? {
    override suspend fun invoke(result: Void?): Void? = result
}
