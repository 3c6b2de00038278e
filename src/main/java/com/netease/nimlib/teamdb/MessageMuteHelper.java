package com.netease.nimlib.teamdb;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether a team's messages are muted for the current account (the team's notify bits). In batch mode, while a
 * batch of messages is notified, each team is looked up once.
 */
public final class MessageMuteHelper {

    /** Bit of TeamRecord.bits: the team's messages are not notified. */
    private static final long BIT_MUTE_NOTIFY = 1L;

    private static Map<String, Boolean> batch;

    private MessageMuteHelper() {
    }

    public static synchronized void setBatchMode(boolean on) {
        batch = on ? new HashMap<String, Boolean>() : null;
    }

    public static synchronized void clearBatchMode() {
        batch = null;
    }

    public static synchronized boolean isMuted(IMMessage message) {
        if (message.getSessionType() != SessionTypeEnum.Team) {
            return false;
        }
        String tid = message.getSessionId();
        Boolean muted = batch == null ? null : batch.get(tid);
        if (muted == null) {
            TeamRecord team = TeamDao.queryTeam(tid);
            muted = team != null && (team.getBits() & BIT_MUTE_NOTIFY) != 0;
            if (batch != null) {
                batch.put(tid, muted);
            }
        }
        return muted;
    }
}
