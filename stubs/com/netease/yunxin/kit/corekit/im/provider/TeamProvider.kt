// Stand-in for the NetEase IM UIKit's TeamProvider (not served by any registry). Teams live on the IM server, and there is none
// here: queries find no team, and creating, joining or answering requests fails with 415.
package com.netease.yunxin.kit.corekit.im.provider

import com.netease.nimlib.sdk.team.constant.TeamTypeEnum
import com.netease.nimlib.sdk.team.model.CreateTeamResult
import com.netease.nimlib.sdk.team.model.Team
import com.netease.nimlib.sdk.team.model.TeamInfoResult
import com.netease.yunxin.kit.corekit.model.ResultInfo

object TeamProvider {

    private fun <T> failed(): ResultInfo<T> = ResultInfo(success = false, code = CODE_NET_BROKEN)

    fun searchTeam(teamIdList: List<String>): ResultInfo<TeamInfoResult> =
        ResultInfo(value = TeamInfoResult(emptyList()))

    fun queryTeamList(): ResultInfo<List<Team>> = ResultInfo(value = emptyList())

    fun queryTeamListById(teamIdList: List<String>): ResultInfo<List<Team>> = ResultInfo(value = emptyList())

    fun quickCreateTeam(name: String, accountList: List<String>): ResultInfo<CreateTeamResult> = failed()

    fun applyJoinTeam(teamId: String, postscript: String): ResultInfo<Team> = failed()

    fun acceptInvite(teamId: String, inviter: String): ResultInfo<Void> = failed()

    fun declineInvite(teamId: String, inviter: String, reason: String): ResultInfo<Void> = failed()

    fun passApply(teamId: String, account: String): ResultInfo<Void> = failed()

    fun rejectApply(teamId: String, account: String, reason: String): ResultInfo<Void> = failed()

    @JvmStatic
    fun getMyTeamListByType(type: TeamTypeEnum): List<Team> = emptyList()

    @JvmStatic
    fun getTeam(teamId: String?): Team? = null

    /**
     * A team known only by its id, with no name yet.
     */
    @JvmStatic
    fun createTeamWithId(teamId: String?): Team = IdOnlyTeam(teamId)

    private class IdOnlyTeam(private val teamId: String?) : Team {
        override fun getId(): String? = teamId
        override fun getName(): String? = null
    }
}
