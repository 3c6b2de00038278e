// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): the attachment of a team-invite system message.
package com.netease.nimlib.sdk.friend.model;

import com.netease.nimlib.sdk.team.model.Team;

import java.util.Map;

public class TeamInviteNotify {

    private final Team team;
    private final Map<String, Object> attachExtension;

    public TeamInviteNotify(Team team, Map<String, Object> attachExtension) {
        this.team = team;
        this.attachExtension = attachExtension;
    }

    public Team getTeam() {
        return team;
    }

    public Map<String, Object> getAttachExtension() {
        return attachExtension;
    }
}
