/*
 * Suspend function that returns the nullable Void it is given, with nothing else done.
 */
package com.netease.yunxin.kit.chatkit.repo

internal class UpdateInviteModeHandler : suspend (Void?) -> Void? {
    override suspend fun invoke(result: Void?): Void? = result
}
