// Stand-in for the NetEase IM SDK interface com.netease.nimlib.sdk.msg.MessageNotifierCustomizationCompat (in-process,
// see inprocess/InProcessIM): a customization whose ticker is styled text.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MessageNotifierCustomizationCompat extends MessageNotifierCustomization {
    /** Ticker of the notification of {@code message}, used in place of makeTicker; empty for the SDK's own. */
    CharSequence makeTickerChars(String nick, IMMessage message);
}
