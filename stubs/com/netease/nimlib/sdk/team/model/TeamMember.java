// Stand-in for the NetEase IM SDK interface com.netease.nimlib.sdk.team.model.TeamMember: a member of a team.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.team.constant.TeamMemberType;

public interface TeamMember {
    String getTid();

    String getAccount();

    TeamMemberType getType();

    String getTeamNick();

    long getJoinTime();

    boolean isMute();

    String getInvitorAccid();
}
