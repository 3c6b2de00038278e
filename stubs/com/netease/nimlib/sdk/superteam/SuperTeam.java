// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): a super team
package com.netease.nimlib.sdk.superteam;

public interface SuperTeam {
    String getId();

    String getName();

    int getMemberLimit();
}
