package com.netease.nimlib.rts;

/** The observer service of real-time data sessions; their events are posted under its name (RtsLogger). */
public interface RTSObserver {
}
