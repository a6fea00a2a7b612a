/*
 * Suspend function that hands its nullable Void argument straight back, so null in gives null out.
 */
package com.netease.yunxin.kit.chatkit.repo

internal class UpdateMemberNickHandler : suspend (Void?) -> Void? {
    override suspend fun invoke(result: Void?): Void? = result
}
