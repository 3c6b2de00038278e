/*
 * GL filter whose program depends on the type B given to the constructor. Type 1 and any
 * unrecognised value load native program 8, type 3 loads native program 11, and type 2 hands the
 * whole of a() to super.a(). On the native paths, a() calls b(), which looks up the two uniform
 * locations r and s, and then calls c(). a(int, int) passes the output width and height to those
 * locations, but only when the size is positive and differs from the current one.
 */
package com.tencent.liteav.beauty.a;

import android.opengl.GLES20;

import com.gardalix.StringResolver;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.beauty.NativeLoad;

public class f extends com.tencent.liteav.basic.opengl.BaseFilter {
    private String A = StringResolver.resolve("");
    /**
     * Program selector set by the constructor. Only 1, 2 and 3 have their own branches, and any
     * other value falls back to the program used by type 1.
     */
    private int B = 1;

    private static float[] C = {
            0.1826f, 0.6142f, 0.0620f,
            -0.1006f, -0.3386f, 0.4392f,
            0.4392f, -0.3989f, -0.0403f
    };

    private static float[] D = {
            0.256816f, 0.504154f, 0.0979137f,
            -0.148246f, -0.29102f, 0.439266f,
            0.439271f, -0.367833f, -0.071438f
    };

    private static float[] E = {
            0.0625f, 0.5f, 0.5f
    };

    /**
     * Uniform locations start at -1 and keep that value until b() fills in r and s.
     */
    private int r = -1;
    private int s = -1;
    private int t = -1;
    private int u = -1;
    private int v = -1;
    private int w = -1;
    private int x = -1;
    private int y = -1;
    private int z = -1;

    public f(int type) {
        super(StringResolver.resolve(""),
                StringResolver.resolve(""));
        B = type;
    }

    @Override
    public boolean a() {
        // Type 2 uses the base class program; the other types load a native program
        if (1 == B) {
            programId = NativeLoad.getInstance().nativeLoadGLProgram(8);
            TXCLog.i(A, StringResolver.resolve(""));
        } else if (3 == B) {
            TXCLog.i(A, StringResolver.resolve(""));
            programId = NativeLoad.getInstance().nativeLoadGLProgram(11);
        } else if (2 == B) {
            TXCLog.i(A, StringResolver.resolve(""));
            // Type 2 returns here, so the programId check, the call to b() and the call to c()
            // below never run for it.
            return super.a();
        } else {
            // Fallback for unhandled types: B is logged and the same native program as type 1 is
            // loaded.
            TXCLog.i(A, StringResolver.resolve("") + B + StringResolver.resolve(""));
            programId = NativeLoad.getInstance().nativeLoadGLProgram(8);
        }

        // A zero programId means no program was loaded, and the || then skips b(), so uniform
        // lookups only run against a nonzero id. This b() always returns true, so for these paths
        // success rests on programId alone.
        if (programId == 0 || !b()) {
            initialized = false;
        } else {
            initialized = true;
        }

        // c() runs whether or not initialisation succeeded.
        c();
        return initialized;
    }

    @Override
    public boolean b() {
        // The result of super.b() is not used, and this override returns true regardless.
        super.b();

        r = GLES20.glGetUniformLocation(programId, StringResolver.resolve(""));
        s = GLES20.glGetUniformLocation(programId, StringResolver.resolve(""));

        return true;
    }


    @Override
    public void c() {
        super.c();
    }

    @Override
    public void a(int width, int height) {
        // Zero or negative sizes are logged and ignored, and the previous output size stays in
        // place.
        if (width <= 0 || height <= 0) {
            TXCLog.e(A, StringResolver.resolve(""));
            return;
        }

        // An unchanged size returns early. For example, calling with 720x1280 twice updates r and
        // s only the first time.
        if (outputHeight == height && outputWidth == width) {
            return;
        }

        super.a(width, height);
        TXCLog.i(A, StringResolver.resolve("") + width + StringResolver.resolve("") + height);
        // Both dimensions are passed as floats to the locations found in b().
        a(r, (float) width);
        a(s, (float) height);
    }

}
