/*
 * GL filter holding one float s, 1.2 unless the constructor is given another value. b() runs
 * super.b() and then looks up the location r, and c() and a(float) both pass s with r to a(int,
 * float). So a(float) relies on r having been set by an earlier b().
 */
package com.tencent.liteav.beauty.a;

import android.opengl.GLES20;

import com.gardalix.StringResolver;

public class e extends com.tencent.liteav.basic.opengl.BaseFilter {
    /**
     * Current parameter value; it is kept so that c() can pass it again later.
     */
    private float s;

    private int r;

    public e() {
        this(1.2f);
    }

    public e(float value) {
        super(StringResolver.resolve(""),
                StringResolver.resolve(""));
        this.s = value;
    }

    public void a(float value) {
        this.s = value;
        a(r, this.s);
    }

    @Override
    public boolean b() {
        boolean result = super.b();
        r = GLES20.glGetUniformLocation(o(),
                StringResolver.resolve(""));
        return result;
    }

    @Override
    public void c() {
        super.c();
        // Re-sends the stored s after the base c() has run.
        a(s);
    }
}
