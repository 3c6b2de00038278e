package com.obderen.agora.business.goddess;

/** What the goddess-side call screen asks of its presenter. */
public interface GoddessCallContract {

    void rejectCall(int channelType, String roomId, String peerId);

    void loadInviteInfo(int type, String callOpponentId);

    void checkAndStartCall(int type, String inId, String inNickname, String channelName);
}
