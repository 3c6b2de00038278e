// Stand-in for the NetEase IM SDK interface com.netease.nimlib.sdk.msg.MessageNotifierCustomization (in-process, see
// inprocess/InProcessIM): the app's own texts for new-message notifications (SDKOptions.messageNotifierCustomization).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MessageNotifierCustomization {
    /** Content of the notification of {@code message}; empty for the SDK's own. */
    String makeNotifyContent(String nick, IMMessage message);

    /** Ticker of the notification of {@code message}; empty for the SDK's own. */
    String makeTicker(String nick, IMMessage message);

    /** Tip shown when {@code revokeAccount} revoked {@code item}; empty for the SDK's own. */
    String makeRevokeMsgTip(String revokeAccount, IMMessage item);
}
