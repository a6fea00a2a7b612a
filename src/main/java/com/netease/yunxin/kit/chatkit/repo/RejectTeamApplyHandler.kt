/*
 * Suspend function that returns its nullable Void argument unchanged, so null in gives null out.
 */
package com.netease.yunxin.kit.chatkit.repo

internal class RejectTeamApplyHandler : suspend (Void?) -> Void? {
    override suspend fun invoke(result: Void?): Void? = result
}
