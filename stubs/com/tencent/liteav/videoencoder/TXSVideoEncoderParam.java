// Stand-in for LiteAV's video encoder settings (native SDK that can't load here).
package com.tencent.liteav.videoencoder;

import javax.microedition.khronos.egl.EGLContext;

public class TXSVideoEncoderParam {
    public int width;
    public int height;
    public int fps;
    public EGLContext glContext;
    public boolean annexb;
    public boolean appendSpsPps;
}
