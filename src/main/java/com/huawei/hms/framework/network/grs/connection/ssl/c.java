package com.huawei.hms.framework.network.grs.connection.ssl;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

import javax.net.ssl.HostnameVerifier;

/** The host name check of GRS connections. */
public final class c {
    public static final HostnameVerifier b_3 = new StrictHostnameVerifier();

    private c() {
    }
}
