/*
 * Extends the P2pBaseView contract with access to the AgoraCallInfoData of the current call.
 */
package com.obderen.agora.business.p2p.callback;

import com.evdedex.agora.business.p2p.P2pBaseView;
import com.brisavia.messagecenter.bean.AgoraCallInfoData;

public interface CallInfoProvider extends P2pBaseView {
    AgoraCallInfoData getCallInfo();
}
