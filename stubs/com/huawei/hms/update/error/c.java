// Stand-in for the HMS Core SDK (not on Maven Central): com.huawei.hms.update.error.c (obfuscated), the package to download: name (b), URL (c), size (d) and hash (e).
package com.huawei.hms.update.error;

public class c {
    public String a;
    public String b;
    public String c;
    public int d;
    public String e;

    public c(String packageName, String fileName, String url, int size, String hash) {
        this.a = packageName;
        this.b = fileName;
        this.c = url;
        this.d = size;
        this.e = hash;
    }

    /** Whether the info names a file, a URL and a size. */
    public boolean a() {
        return b != null && !b.isEmpty() && c != null && !c.isEmpty() && d > 0;
    }
}
