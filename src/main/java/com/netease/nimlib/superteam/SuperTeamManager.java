package com.netease.nimlib.superteam;

import com.netease.nimlib.sdk.superteam.SuperTeam;

import java.util.ArrayList;
import java.util.List;

/** The super teams of the account, read from the SDK's super-team store. */
public class SuperTeamManager {

    public static List<SuperTeam> getAll() {
        return new ArrayList<SuperTeam>(SuperTeamDao.queryAll());
    }

    public static SuperTeamMemberInfo queryMemberInfo(String tid, String account) {
        return SuperTeamDao.querySuperTeamMember(tid, account);
    }

    /** Super teams the client never synced: their members held here are dropped, the login sync fetches them anew. */
    public static void fetchMissing(List<String> tids) {
        SuperTeamDao.deleteMembers(tids);
    }
}
