package com.netease.nimlib.transfer.url;

/** Whether the secondary cached upload address list is used. */
public final class LbsConstants {
    public static boolean useSecondaryList = false;

    private LbsConstants() {
    }
}
