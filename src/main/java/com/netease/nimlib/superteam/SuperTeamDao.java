package com.netease.nimlib.superteam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The super teams and their members the SDK holds, by team id (and account). */
public class SuperTeamDao {

    private static final Map<String, SuperTeamImpl> teams = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, SuperTeamMemberInfo>> members = new ConcurrentHashMap<>();

    public static List<SuperTeamImpl> queryAll() {
        return new ArrayList<>(teams.values());
    }

    public static List<String> queryAllIds() {
        return new ArrayList<>(teams.keySet());
    }

    /** Drops all super teams and their members. */
    public static void clear() {
        teams.clear();
        members.clear();
    }

    public static String querySuperTeamName(String tid) {
        SuperTeamImpl team = tid == null ? null : teams.get(tid);
        return team == null ? null : team.getName();
    }

    public static void deleteMembers(List<String> tids) {
        for (String tid : tids) {
            members.remove(tid);
        }
    }

    public static SuperTeamMemberInfo querySuperTeamMember(String tid, String account) {
        Map<String, SuperTeamMemberInfo> team = tid == null ? null : members.get(tid);
        return team == null || account == null ? null : team.get(account);
    }
}
