// Stand-in for the native RTS engine binding's joined-user struct.
package com.netease.nimlib.rts.internal.net;

public class user_info {
    public long clientid;
}
