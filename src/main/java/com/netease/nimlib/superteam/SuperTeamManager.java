package com.netease.nimlib.superteam;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The super-team members the SDK holds, by team and account. */
public class SuperTeamManager {

    private static final Map<String, Map<String, SuperTeamMemberInfo>> members = new ConcurrentHashMap<>();

    public static SuperTeamMemberInfo queryMemberInfo(String tid, String account) {
        Map<String, SuperTeamMemberInfo> team = tid == null ? null : members.get(tid);
        return team == null || account == null ? null : team.get(account);
    }
}
