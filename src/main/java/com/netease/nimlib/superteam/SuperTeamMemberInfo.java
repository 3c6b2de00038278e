package com.netease.nimlib.superteam;

import com.netease.nimlib.sdk.superteam.SuperTeamMember;

/** A super-team member as the SDK keeps it: team, account and the member's nick in the team. */
public class SuperTeamMemberInfo implements SuperTeamMember {

    private final String tid;
    private final String account;
    private final String teamNick;

    public SuperTeamMemberInfo(String tid, String account, String teamNick) {
        this.tid = tid;
        this.account = account;
        this.teamNick = teamNick;
    }

    @Override
    public String getTid() {
        return tid;
    }

    @Override
    public String getAccount() {
        return account;
    }

    @Override
    public String getTeamNick() {
        return teamNick;
    }
}
