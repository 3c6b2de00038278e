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
    public int getFormat() {
        return VideoFrame.FORMAT_NV21;
    }

    @Override
    public void toBytes(byte[] out) {
        System.arraycopy(data, 0, out, 0, data.length);
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /** NV21 keeps V and U interleaved after the Y plane; I420 keeps them as two planes. */
    @Override
    public VideoFrame.I420Buffer toI420() {
        int ySize = width * height;
        int chroma = ((width + 1) / 2) * ((height + 1) / 2);
        byte[] out = new byte[ySize + 2 * chroma];
        System.arraycopy(data, 0, out, 0, ySize);
        for (int i = 0; i < chroma; i++) {
            out[ySize + chroma + i] = data[ySize + 2 * i];
            out[ySize + i] = data[ySize + 2 * i + 1];
        }
        return new VideoFrame.I420Buffer(width, height, out);
    }

    @Override
    public void release() {
        data = null;
    }
}
