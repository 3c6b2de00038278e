package com.netease.nrtc.video.frame;

import com.netease.nrtc.sdk.video.VideoFrame;

import java.nio.ByteBuffer;

/** An I420 frame in Java memory, with its Y, U and V planes also seen as byte buffers (for plane copies). */
public class JavaI420Buffer extends VideoFrame.I420Buffer {

    private JavaI420Buffer(int width, int height, byte[] data) {
        super(width, height, data);
    }

    public static JavaI420Buffer allocate(int width, int height) {
        int chromaSize = ((width + 1) / 2) * ((height + 1) / 2);
        return new JavaI420Buffer(width, height, new byte[width * height + 2 * chromaSize]);
    }

    private int chromaSize() {
        return ((getWidth() + 1) / 2) * ((getHeight() + 1) / 2);
    }

    public ByteBuffer getDataY() {
        return ByteBuffer.wrap(getData(), 0, getWidth() * getHeight()).slice();
    }

    public ByteBuffer getDataU() {
        return ByteBuffer.wrap(getData(), getWidth() * getHeight(), chromaSize()).slice();
    }

    public ByteBuffer getDataV() {
        return ByteBuffer.wrap(getData(), getWidth() * getHeight() + chromaSize(), chromaSize()).slice();
    }
}
