package com.netease.nimlib.push.net;

import com.netease.nimlib.push.net.lbs.LinkAddress;

/** The IM link's connection as the login side drives it. */
public abstract class Connection {

    /** Connects to the address (after closing what was open); the result comes as a status. */
    public abstract void connect(LinkAddress address);

    /** Closes the connection without reporting it as lost. */
    public abstract void close();

    /** Drops the connection as lost, so that the login side connects again. */
    public abstract void reconnect();
}
