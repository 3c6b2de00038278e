package com.netease.nimlib.push.net.lbs;

/** A link server address, "host:port". */
public class LinkAddress {
    public final String host;
    public final int port;

    public LinkAddress(String url) {
        String u = url == null ? "" : url.trim();
        int colon = u.lastIndexOf(':');
        if (colon <= 0) {
            throw new IllegalArgumentException(u);
        }
        host = u.startsWith("[") && u.charAt(colon - 1) == ']' ? u.substring(1, colon - 1) : u.substring(0, colon);
        port = Integer.parseInt(u.substring(colon + 1));
    }

    public LinkAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** A host and a port a socket can connect to. */
    public boolean isValid() {
        return host != null && !host.isEmpty() && port > 0 && port < 65536;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
