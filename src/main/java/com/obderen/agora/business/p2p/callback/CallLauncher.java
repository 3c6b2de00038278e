/*
 * Call-control contract for a P2P view: launch starts a call from a source, CallType, sender,
 * target account, room id and cancel payload, while the other methods hang up, accept, reject,
 * switch sound or microphone, and open or close fun.
 */
package com.obderen.agora.business.p2p.callback;

import com.obderen.agora.business.p2p.P2pView;
import com.obderen.agora.constant.CallType;

public interface CallLauncher extends P2pView {
    void launch(int source,
                            CallType resource,
                            int from, String toAccId,
                            String roomId, String cancelPayload);

    void hangUp(int reason);

    void switchSound(boolean on);

    void switchMic(boolean mute);

    void openFun();

    void closeFun();

    void onAccept();

    void onReject();
}
