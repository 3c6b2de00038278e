package com.garvavio.usermanager.event;

/** Posted when the user joined or left an anchor's fan team: the team type and whether lists must reload. */
public class JoinLoveFansTeamEvent {
    private final int type;
    private final boolean needRefresh;

    public JoinLoveFansTeamEvent(int type, boolean needRefresh) {
        this.type = type;
        this.needRefresh = needRefresh;
    }

    public int getType() { return type; }
    public boolean isNeedRefresh() { return needRefresh; }
}
