package com.netease.nrtc.sdk.common;

/** A frame's bytes handed to the user's video filter, which may replace them (and give a mirrored copy). */
public class VideoFrame {
    public byte[] data;
    public byte[] dataMirror;
    public boolean dualInput;
    public int width;
    public int height;
    public int dataLen;
    public int rotation;
    public int format;
}
