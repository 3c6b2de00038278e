package com.netease.nrtc.video.frame;

import com.netease.nrtc.sdk.video.VideoFrame;

/** A camera preview frame in NV21 (Y plane, then interleaved V/U at half size) held in a Java array. */
public class JavaNV21Buffer implements VideoFrame.Buffer {
    private final int width;
    private final int height;
    private byte[] data;

    private JavaNV21Buffer(byte[] data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public static JavaNV21Buffer wrap(byte[] data, int width, int height) {
        return new JavaNV21Buffer(data, width, height);
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void release() {
        data = null;
    }
}
