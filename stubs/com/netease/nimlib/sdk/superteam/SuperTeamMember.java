// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): a member of a super team
package com.netease.nimlib.sdk.superteam;

public interface SuperTeamMember {
    String getTid();

    String getAccount();

    String getTeamNick();
}
