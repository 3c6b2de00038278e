package com.netease.nimlib.antispam;

/** The anti-spam rule file the SDK keeps: version (a), download address (b), checksum (c). */
public class a {
    private int version;
    private String url;
    private String md5;

    public int a() {
        return version;
    }

    public void a(int version) {
        this.version = version;
    }

    public String b() {
        return url;
    }

    public void a(String url) {
        this.url = url;
    }

    public String c() {
        return md5;
    }

    public void b(String md5) {
        this.md5 = md5;
    }
}
