package com.netease.neliveplayer.util.log;

/** Info lines of the player that always reach the player log. */
public final class InfoLogger {
    private InfoLogger() {
    }

    public static void info(String tag, String msg) {
        Logger2.log(tag, msg);
    }
}
