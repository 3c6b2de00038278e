package com.netease.nimlib.push.net.lbs;

import android.text.TextUtils;

import com.netease.nimlib.config.ServerAddressHelper;

/** The link addresses to use when the LBS has given none: the default link, read once until reloaded. */
public final class LbsServerList {

    private static final LbsServerList instance = new LbsServerList();

    private String[] defaults;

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
}
