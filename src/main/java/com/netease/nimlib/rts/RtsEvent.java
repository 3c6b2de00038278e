package com.netease.nimlib.rts;

/** An event of a real-time data session, posted to the RTS observers (RtsLogger). */
public class RtsEvent {
}
