package com.sdk.base.framework.bean;

/** A key that the app gives the SDK: its identifiers and whether it is the default one. */
public class KInfo {
    private String ie;
    private String is;
    private String m;
    private boolean idfd;

    public String getIe() { return ie; }
    public String getIs() { return is; }
    public String getM() { return m; }
    public boolean isIdfd() { return idfd; }
}
