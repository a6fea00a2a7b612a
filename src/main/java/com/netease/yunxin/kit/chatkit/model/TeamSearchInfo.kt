/*
 * Pairs a team with a search match; hitType starts at None and hitInfo at null until set.
 */
package com.netease.yunxin.kit.chatkit.model

import com.netease.nimlib.sdk.search.model.RecordHitInfo
import com.netease.nimlib.sdk.team.model.Team

class TeamSearchInfo(team: Team) {
    var team: Team
    var hitType = HitType.None
    var hitInfo: RecordHitInfo? = null

    init {
        this.team = team
    }
}
