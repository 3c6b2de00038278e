// Stand-in for the native RTS engine binding's login result struct.
package com.netease.nimlib.rts.internal.net;

public class auth_result {
    public int code;
    public String filePath;
    public String fileName;
}
