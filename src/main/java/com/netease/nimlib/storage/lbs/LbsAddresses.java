package com.netease.nimlib.storage.lbs;

/**
 * Upload link addresses: the ones loaded from the last LBS answer when there are any
 * (source type 1), otherwise the default ones (source type 0).
 */
final class LbsAddresses {
    private final String[] addresses;
    private final int sourceType;

    LbsAddresses(String[] loaded, String[] defaults) {
        if (loaded != null && loaded.length > 0) {
            addresses = loaded;
            sourceType = 1;
        } else {
            addresses = defaults == null ? new String[0] : defaults;
            sourceType = 0;
        }
    }

    String[] getAddresses() {
        return addresses;
    }

    int getSourceType() {
        return sourceType;
    }

    /** Number of addresses available. */
    int getStatus() {
        return addresses.length;
    }
}
