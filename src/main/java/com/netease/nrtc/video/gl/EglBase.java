package com.netease.nrtc.video.gl;

/** An EGL display, context and surface that GL work of the video filters runs on. */
public abstract class EglBase {

    /** A context that another EglBase may share (an EGL 1.0 or EGL 1.4 one). */
    public interface Context {
    }

    public abstract void createDummyPbufferSurface();

    public abstract void makeCurrent();

    public abstract Context getEglBaseContext();

    public abstract void release();

    /** Config attributes: RGBA 8888, pbuffer surfaces, OpenGL ES 2. */
    static final int[] CONFIG_PBUFFER = {
            0x3024, 8, 0x3023, 8, 0x3022, 8, 0x3021, 8,   // EGL_RED/GREEN/BLUE/ALPHA_SIZE
            0x3040, 4,                                      // EGL_RENDERABLE_TYPE = EGL_OPENGL_ES2_BIT
            0x3033, 1,                                      // EGL_SURFACE_TYPE = EGL_PBUFFER_BIT
            0x3038                                          // EGL_NONE
    };
    static final int[] CONTEXT_ES2 = {0x3098, 2, 0x3038};     // EGL_CONTEXT_CLIENT_VERSION 2
    static final int[] PBUFFER_1X1 = {0x3057, 1, 0x3056, 1, 0x3038}; // EGL_WIDTH, EGL_HEIGHT
}
