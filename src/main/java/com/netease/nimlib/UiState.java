package com.netease.nimlib;

/** What the user sees: whether the screen is on, and the session being chatted in ("" for none). */
public final class UiState {

    private static volatile boolean screenOn = true;
    private static volatile String chattingSessionId = "";

    private UiState() {
    }

    public static boolean isScreenOn() {
        return screenOn;
    }

    public static void setScreenOn(boolean on) {
        screenOn = on;
    }

    public static String getChattingSessionId() {
        return chattingSessionId;
    }
}
