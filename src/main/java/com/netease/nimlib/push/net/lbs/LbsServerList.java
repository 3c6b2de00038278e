package com.netease.nimlib.push.net.lbs;

import android.text.TextUtils;

import com.netease.nimlib.config.ServerAddressHelper;

/** The link addresses to use when the LBS has given none: the default link, read once until reloaded. */
public final class LbsServerList {

    private static final LbsServerList instance = new LbsServerList();

    private String[] defaults;
    private int current;

    private LbsServerList() {
    }

    public static LbsServerList getInstance() {
        return instance;
    }

    public synchronized String[] getDefaultAddresses() {
        if (defaults == null) {
            String link = ServerAddressHelper.getDefaultLink();
            defaults = TextUtils.isEmpty(link) ? new String[0] : new String[]{link};
        }
        return defaults.clone();
    }

    /** Reads the default addresses again (the network or the server config changed). */
    public synchronized void reload() {
        defaults = null;
    }

    /** The address to connect to: the current one of the list, null when there is none. */
    public synchronized LinkAddress selectAddress() {
        String[] list = getDefaultAddresses();
        if (list.length == 0) {
            return null;
        }
        try {
            return new LinkAddress(list[current % list.length]);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The current address failed: the next one is tried. */
    public synchronized void markFailed() {
        current++;
    }

    /** A connection worked: the list starts over at the first address next time. */
    public synchronized void reset() {
        current = 0;
    }
}
