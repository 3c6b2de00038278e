// Stand-in for LiteAV's native shader library (com.tencent.liteav.beauty.NativeLoad, libliteavsdk.so not loaded here):
// it has no built-in programs, so every request answers 0 (no program) and the filters that need one don't start.
package com.tencent.liteav.beauty;

public class NativeLoad {
    private static final NativeLoad INSTANCE = new NativeLoad();

    public static NativeLoad getInstance() {
        return INSTANCE;
    }

    public static int nativeLoadGLProgram(int programType) {
        return 0;
    }
}
