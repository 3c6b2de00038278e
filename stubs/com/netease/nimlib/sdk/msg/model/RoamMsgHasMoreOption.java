// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk, in-process, see inprocess/InProcessIM): the oldest roamed message of a session that has more on the server
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public class RoamMsgHasMoreOption {

    private long time;
    private long serverId;
    private String sessionId;
    private SessionTypeEnum sessionType;

    public RoamMsgHasMoreOption(long time, long serverId, String sessionId, SessionTypeEnum sessionType) {
        this.time = time;
        this.serverId = serverId;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    public long getTime() {
        return time;
    }

    public long getServerId() {
        return serverId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }
}
