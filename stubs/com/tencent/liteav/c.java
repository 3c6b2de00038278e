// Stand-in for the LiteAV player's settings (ProGuard name com.tencent.liteav.c; native SDK that can't load here).
package com.tencent.liteav;

import java.util.Map;

public class c {
    public float a;
    public float b;
    public float c;
    public int d;
    public int e;
    public int f;
    public boolean g;
    public boolean h;
    public boolean i;
    public boolean j;
    public boolean k;
    public int l;
    public String m;
    public int n;
    public Map<String, String> p;
}
