package com.netease.nimlib.superteam;

import com.netease.nimlib.sdk.superteam.SuperTeam;

/** A super team as the SDK keeps it, with the time of its last update on the server. */
public class SuperTeamImpl implements SuperTeam {

    private final String id;
    private final String name;
    private final int memberLimit;
    private final long updateTime;

    public SuperTeamImpl(String id, String name, int memberLimit, long updateTime) {
        this.id = id;
        this.name = name;
        this.memberLimit = memberLimit;
        this.updateTime = updateTime;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getMemberLimit() {
        return memberLimit;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
