package com.netease.nrtc.sdk.video;

/** A captured video frame: its pixel buffer, rotation and capture time. */
public class VideoFrame {

    /** Pixels of a frame. */
    public interface Buffer {
        int getWidth();

        int getHeight();

        void release();
    }

    /** A frame held in memory as I420 (Y plane, then U and V planes at half width and height). */
    public static class I420Buffer implements Buffer {
        private final int width;
        private final int height;
        private byte[] data;

        public I420Buffer(int width, int height, byte[] data) {
            this.width = width;
            this.height = height;
            this.data = data;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        public byte[] getData() {
            return data;
        }

        @Override
        public void release() {
            data = null;
        }
    }

    /** A frame held in a GL texture; the matrix maps texture coordinates. */
    public interface TextureBuffer extends Buffer {
        enum Type {
            OES,
            RGB
        }

        Type getType();

        int getTextureId();

        android.graphics.Matrix getTransformMatrix();
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampMs;

    public VideoFrame(Buffer buffer, int rotation, long timestampMs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampMs = timestampMs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    /** Capture time (elapsed realtime, ms). */
    public long getTimestampMs() {
        return timestampMs;
    }

    public void release() {
        buffer.release();
    }
}
