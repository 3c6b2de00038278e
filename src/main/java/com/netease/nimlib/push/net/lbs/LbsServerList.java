package com.netease.nimlib.push.net.lbs;

import android.text.TextUtils;

import com.netease.nimlib.config.ServerAddressHelper;

/** The link addresses to use when the LBS has given none: the default link. */
public final class LbsServerList {

    private static final LbsServerList instance = new LbsServerList();

    private LbsServerList() {
    }

    public static LbsServerList getInstance() {
        return instance;
    }

    public String[] getDefaultAddresses() {
        String link = ServerAddressHelper.getDefaultLink();
        return TextUtils.isEmpty(link) ? new String[0] : new String[]{link};
    }
}
