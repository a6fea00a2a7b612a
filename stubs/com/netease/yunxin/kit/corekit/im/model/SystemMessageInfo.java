// Stand-in for the NetEase IM UIKit's SystemMessageInfo (not served by any registry): one notification (friend or team request)
// with its sender and target filled in as they are looked up.
package com.netease.yunxin.kit.corekit.im.model;

import com.netease.nimlib.sdk.team.model.Team;

import java.io.Serializable;

public class SystemMessageInfo implements Serializable {
    private final long id;
    private final boolean teamType;
    private final String targetId;
    private String fromAccount;
    private FriendInfo fromFriendInfo;
    private UserInfo targetUser;
    private Team targetTeam;

    public SystemMessageInfo(long id, boolean teamType, String fromAccount, String targetId) {
        this.id = id;
        this.teamType = teamType;
        this.fromAccount = fromAccount;
        this.targetId = targetId;
    }

    public long getId() {
        return id;
    }

    public boolean isTeamType() {
        return teamType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public FriendInfo getFromFriendInfo() {
        return fromFriendInfo;
    }

    public void setFromFriendInfo(FriendInfo fromFriendInfo) {
        this.fromFriendInfo = fromFriendInfo;
    }

    public UserInfo getTargetUser() {
        return targetUser;
    }

    public void setTargetUser(UserInfo targetUser) {
        this.targetUser = targetUser;
    }

    public Team getTargetTeam() {
        return targetTeam;
    }

    public void setTargetTeam(Team targetTeam) {
        this.targetTeam = targetTeam;
    }
}
