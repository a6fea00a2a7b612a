/*
 * Suspend function that returns the same TeamInfoResult reference it receives, or null when given
 * null.
 */
package com.netease.yunxin.kit.chatkit.repo

import com.netease.nimlib.sdk.team.model.TeamInfoResult

internal class SearchTeamListHandler : suspend (TeamInfoResult?) -> TeamInfoResult? {
    override suspend fun invoke(result: TeamInfoResult?): TeamInfoResult? = result
}
