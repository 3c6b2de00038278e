// Stand-in for LiteAV's native shader library (com.tencent.liteav.beauty.NativeLoad, libliteavsdk.so not loaded here):
// it holds none of the vendor's shaders, so every program type gets a pass-through program (BaseFilter's default
// shaders, linked through GLES20 by BaseFilter); the filters then run their own level and frame code on it.
package com.tencent.liteav.beauty;

import com.tencent.liteav.basic.opengl.BaseFilter;

public class NativeLoad {
    private static final NativeLoad INSTANCE = new NativeLoad();

    public static NativeLoad getInstance() {
        return INSTANCE;
    }

    public static int nativeLoadGLProgram(int programType) {
        BaseFilter passThrough = new BaseFilter();
        return passThrough.initProgram() ? passThrough.getProgram() : 0;
    }
}
