// Stand-in for the NetEase IM (NIM) SDK's TeamInfoResult (not served by any registry): the teams a team search found.
package com.netease.nimlib.sdk.team.model;

import java.io.Serializable;
import java.util.List;

public class TeamInfoResult implements Serializable {
    private final List<Team> teamInfoList;

    public TeamInfoResult(List<Team> teamInfoList) {
        this.teamInfoList = teamInfoList;
    }

    public List<Team> getTeamInfoList() {
        return teamInfoList;
    }
}
