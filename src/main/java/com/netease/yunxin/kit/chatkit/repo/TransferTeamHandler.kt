/*
 * Suspend function that returns the TeamMember list reference it receives without copying or
 * filtering, so null stays null and an empty list stays empty.
 */
package com.netease.yunxin.kit.chatkit.repo

import com.netease.nimlib.sdk.team.model.TeamMember

internal class TransferTeamHandler :
    suspend (List<TeamMember>?) -> List<TeamMember>? {
    override suspend fun invoke(result: List<TeamMember>?): List<TeamMember>? = result
}
