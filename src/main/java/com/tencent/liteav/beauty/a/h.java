/*
 * Filter with one float parameter s (default 0.0) and two texel-size locations t and u. After
 * super.b(), b() finds r, t and u and immediately passes the stored s through a(float). a(int,
 * int) sends 1/width and 1/height to t and u.
 */
package com.tencent.liteav.beauty.a;

import android.opengl.GLES20;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;

public class h extends com.tencent.liteav.basic.opengl.BaseFilter {
    /**
     * Log tag used when a(float) records a new value.
     */
    private static String v = StringResolver.resolve("");

    private float s;

    private int r;
    private int t;
    private int u;

    public h() {
        this(0.0f);
    }

    public h(float value) {
        super(StringResolver.resolve(""),
                StringResolver.resolve(""));
        this.s = value;
    }

    @Override
    public boolean b() {

        boolean result = super.b();
        r = GLES20.glGetUniformLocation(o(),
                StringResolver.resolve(""));
        t = GLES20.glGetUniformLocation(o(),
                StringResolver.resolve(""));
        u = GLES20.glGetUniformLocation(o(),
                StringResolver.resolve(""));
        // Without this call, a value set in the constructor would not reach r until a(float) was
        // called again.
        a(s);
        return result;
    }

    public void a(float value) {
        this.s = value;
        TXCLog.i(v, StringResolver.resolve("") + value);
        a(r, this.s);
    }

    @Override
    public void a(final int width, final int height) {
        super.a(width, height);
        // Reciprocal texel step, e.g. a height of 1280 gives 1/1280 ≈ 0.00078. A zero size
        // produces Infinity rather than an exception.
        float texelWidth = 1.0f / width;
        float texelHeight = 1.0f / height;
        a(t, texelWidth);
        a(u, texelHeight);
    }
}
