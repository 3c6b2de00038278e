package com.netease.nimlib.push.net.lbs;

/**
 * The link addresses a server handed for one link (e.g. a chat room): the current one is used until it has failed
 * the given number of times, then the next one (round robin).
 */
public class LbsAddressList {
    private final String defaultLink;
    private final int failuresPerAddress;
    private String[] addresses = new String[0];
    private int index;
    private int failures;

    /** linkId and lbsUrl name where the addresses came from; the list keeps only the addresses. */
    public LbsAddressList(String linkId, String lbsUrl, String defaultLink, int failuresPerAddress) {
        this.defaultLink = defaultLink;
        this.failuresPerAddress = Math.max(1, failuresPerAddress);
    }

    public synchronized void setAddresses(String[] list) {
        addresses = list == null ? new String[0] : list.clone();
        index = 0;
        failures = 0;
    }

    /** The address to connect to, or the default link when none was handed. */
    public synchronized String getAddress() {
        return addresses.length == 0 ? defaultLink : addresses[index];
    }

    /** The current address failed once more. */
    public synchronized void refresh() {
        if (addresses.length == 0) {
            return;
        }
        if (++failures >= failuresPerAddress) {
            failures = 0;
            index = (index + 1) % addresses.length;
        }
    }
}
