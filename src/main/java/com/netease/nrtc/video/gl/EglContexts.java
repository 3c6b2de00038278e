package com.netease.nrtc.video.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

import javax.microedition.khronos.egl.EGL10;

/** Wraps the app's GL contexts (EGL 1.0 or 1.4) and makes EGL bases that share them. */
public final class EglContexts {
    private EglContexts() {
    }

    public static EglBase.Context resolve(javax.microedition.khronos.egl.EGLContext context) {
        return new Egl10Context(context);
    }

    public static EglBase.Context resolve(android.opengl.EGLContext context) {
        return new Egl14Context(context);
    }

    /** An EGL base of the kind of the shared context (EGL 1.4 when there is none). */
    public static EglBase createEglBase(EglBase.Context shared) {
        if (shared instanceof Egl10Context) {
            return new EglBase10(((Egl10Context) shared).context);
        }
        return new EglBase14(shared == null ? EGL14.EGL_NO_CONTEXT : ((Egl14Context) shared).context);
    }

    static final class Egl10Context implements EglBase.Context {
        final javax.microedition.khronos.egl.EGLContext context;

        Egl10Context(javax.microedition.khronos.egl.EGLContext context) {
            this.context = context;
        }
    }

    static final class Egl14Context implements EglBase.Context {
        final android.opengl.EGLContext context;

        Egl14Context(android.opengl.EGLContext context) {
            this.context = context;
        }
    }

    static final class EglBase14 extends EglBase {
        private EGLDisplay display;
        private EGLConfig config;
        private android.opengl.EGLContext context;
        private EGLSurface surface = EGL14.EGL_NO_SURFACE;

        EglBase14(android.opengl.EGLContext shared) {
            display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            if (display == EGL14.EGL_NO_DISPLAY || !EGL14.eglInitialize(display, version, 0, version, 1)) {
                throw new RuntimeException(String.valueOf(EGL14.eglGetError()));
            }
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!EGL14.eglChooseConfig(display, CONFIG_PBUFFER, 0, configs, 0, 1, count, 0) || count[0] <= 0) {
                throw new RuntimeException(String.valueOf(EGL14.eglGetError()));
            }
            config = configs[0];
            context = EGL14.eglCreateContext(display, config, shared, CONTEXT_ES2, 0);
            if (context == EGL14.EGL_NO_CONTEXT) {
                throw new RuntimeException(String.valueOf(EGL14.eglGetError()));
            }
        }

        @Override
        public void createDummyPbufferSurface() {
            if (surface == EGL14.EGL_NO_SURFACE) {
                surface = EGL14.eglCreatePbufferSurface(display, config, PBUFFER_1X1, 0);
            }
        }

        @Override
        public void makeCurrent() {
            if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
                throw new RuntimeException(String.valueOf(EGL14.eglGetError()));
            }
        }

        @Override
        public EglBase.Context getEglBaseContext() {
            return new Egl14Context(context);
        }

        @Override
        public void release() {
            if (surface != EGL14.EGL_NO_SURFACE) {
                EGL14.eglDestroySurface(display, surface);
                surface = EGL14.EGL_NO_SURFACE;
            }
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
            context = EGL14.EGL_NO_CONTEXT;
            display = EGL14.EGL_NO_DISPLAY;
        }
    }

    static final class EglBase10 extends EglBase {
        private final EGL10 egl = (EGL10) javax.microedition.khronos.egl.EGLContext.getEGL();
        private javax.microedition.khronos.egl.EGLDisplay display;
        private javax.microedition.khronos.egl.EGLConfig config;
        private javax.microedition.khronos.egl.EGLContext context;
        private javax.microedition.khronos.egl.EGLSurface surface = EGL10.EGL_NO_SURFACE;

        EglBase10(javax.microedition.khronos.egl.EGLContext shared) {
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (display == EGL10.EGL_NO_DISPLAY || !egl.eglInitialize(display, new int[2])) {
                throw new RuntimeException(String.valueOf(egl.eglGetError()));
            }
            javax.microedition.khronos.egl.EGLConfig[] configs = new javax.microedition.khronos.egl.EGLConfig[1];
            int[] count = new int[1];
            if (!egl.eglChooseConfig(display, CONFIG_PBUFFER, configs, 1, count) || count[0] <= 0) {
                throw new RuntimeException(String.valueOf(egl.eglGetError()));
            }
            config = configs[0];
            context = egl.eglCreateContext(display, config, shared, CONTEXT_ES2);
            if (context == EGL10.EGL_NO_CONTEXT) {
                throw new RuntimeException(String.valueOf(egl.eglGetError()));
            }
        }

        @Override
        public void createDummyPbufferSurface() {
            if (surface == EGL10.EGL_NO_SURFACE) {
                surface = egl.eglCreatePbufferSurface(display, config, PBUFFER_1X1);
            }
        }

        @Override
        public void makeCurrent() {
            if (!egl.eglMakeCurrent(display, surface, surface, context)) {
                throw new RuntimeException(String.valueOf(egl.eglGetError()));
            }
        }

        @Override
        public EglBase.Context getEglBaseContext() {
            return new Egl10Context(context);
        }

        @Override
        public void release() {
            if (surface != EGL10.EGL_NO_SURFACE) {
                egl.eglDestroySurface(display, surface);
                surface = EGL10.EGL_NO_SURFACE;
            }
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroyContext(display, context);
            egl.eglTerminate(display);
            context = EGL10.EGL_NO_CONTEXT;
            display = EGL10.EGL_NO_DISPLAY;
        }
    }
}
