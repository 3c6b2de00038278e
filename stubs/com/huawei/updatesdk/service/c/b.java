// Stand-in for the AppGallery UpdateSDK (Huawei's repository, not Maven Central): com.huawei.updatesdk.service.c.b (obfuscated), an update package task: key, file path, kind, state and which storage dir it tried.
package com.huawei.updatesdk.service.c;

public class b {
    private final String key;
    private String path;
    private c.a kind = c.a.a;
    private c.b state = c.b.a;
    private boolean silent;
    private int dirIndex = -1;

    public b(String key, String path) {
        this.key = key;
        this.path = path;
    }

    public void a(c.a kind) { this.kind = kind; }
    public void a(boolean silent) { this.silent = silent; }
    public void a(c.b state) { this.state = state; }
    public String c() { return key; }
    public String d() { return path; }
    public void b(String path) { this.path = path; }
    public c.b e() { return state; }
    public int f() { return dirIndex; }
    public void b(int dirIndex) { this.dirIndex = dirIndex; }
}
