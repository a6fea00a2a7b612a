/*
 * Suspend function that passes its nullable Void argument straight back as the result.
 */
package com.netease.yunxin.kit.chatkit.repo

internal class RemoveStickTopHandler : suspend (Void?) -> Void? {
    override suspend fun invoke(result: Void?): Void? = result
}
