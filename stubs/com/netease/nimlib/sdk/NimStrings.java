// Stand-in for the NetEase IM SDK class com.netease.nimlib.sdk.NimStrings (in-process, see inprocess/InProcessIM):
// the texts the SDK's new-message notifications show.
package com.netease.nimlib.sdk;

public class NimStrings {
    /** Ticker of a new message; %s is the session's title. */
    public String status_bar_ticker_text = "%s";
    /** Content shown in place of a message when notifications hide it. */
    public String status_bar_hidden_message_content = "\u2026";
    /** Content of a notification folding several sessions; %d is their count. */
    public String status_bar_multi_messages_incoming = "%d";
}
