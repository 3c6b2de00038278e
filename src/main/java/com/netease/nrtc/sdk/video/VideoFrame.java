package com.netease.nrtc.sdk.video;

/** A captured video frame: its pixel buffer, rotation and capture time. */
public class VideoFrame {

    /** Pixel formats of a buffer: bytes in memory (I420, NV21) or a GL texture. */
    public static final int FORMAT_I420 = 1;
    public static final int FORMAT_NV21 = 2;
    public static final int FORMAT_TEXTURE = 16;

    /** Pixels of a frame. */
    public interface Buffer {
        int getWidth();

        int getHeight();

        void release();

        default int getFormat() {
            return FORMAT_TEXTURE;
        }

        /** A new buffer of these pixels in the given byte format (NV21, otherwise I420). */
        default Buffer toFormat(int format) {
            I420Buffer i420 = toI420();
            byte[] data = i420.getData();
            if (format != FORMAT_NV21) {
                // toI420 made a copy already unless this buffer is I420 itself
                return i420 != this ? i420 : new I420Buffer(getWidth(), getHeight(), data.clone());
            }
            int ySize = getWidth() * getHeight();
            int chroma = (data.length - ySize) / 2;
            byte[] nv21 = new byte[data.length];
            System.arraycopy(data, 0, nv21, 0, ySize);
            for (int i = 0; i < chroma; i++) {
                nv21[ySize + 2 * i] = data[ySize + chroma + i];
                nv21[ySize + 2 * i + 1] = data[ySize + i];
            }
            return com.netease.nrtc.video.frame.JavaNV21Buffer.wrap(nv21, getWidth(), getHeight());
        }

        /** Copies the pixel bytes to the start of out. */
        default void toBytes(byte[] out) {
            byte[] data = toI420().getData();
            System.arraycopy(data, 0, out, 0, data.length);
        }

        /** The pixels as an I420 copy in memory (texture buffers have no CPU copy). */
        default I420Buffer toI420() {
            throw new UnsupportedOperationException();
        }

        /** A new buffer of the (x, y, cropWidth, cropHeight) area scaled to scaleWidth x scaleHeight. */
        default Buffer cropAndScale(int x, int y, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight) {
            return toI420().cropAndScale(x, y, cropWidth, cropHeight, scaleWidth, scaleHeight);
        }

        /** A new buffer turned clockwise by the degrees (a multiple of 90). */
        default Buffer rotate(int degrees) {
            return toI420().rotate(degrees);
        }

        /** A new buffer flipped left-right and/or upside down. */
        default Buffer mirror(boolean horizontal, boolean vertical) {
            return toI420().mirror(horizontal, vertical);
        }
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
        public int getFormat() {
            return FORMAT_I420;
        }

        @Override
        public void release() {
            data = null;
        }

        @Override
        public I420Buffer toI420() {
            return this;
        }

        @Override
        public Buffer cropAndScale(int x, int y, int cropWidth, int cropHeight, int scaleWidth, int scaleHeight) {
            return remap(scaleWidth, scaleHeight, (dx, dy, sub) -> new int[]{
                    x / sub + dx * cropWidth / scaleWidth, y / sub + dy * cropHeight / scaleHeight});
        }

        @Override
        public Buffer rotate(int degrees) {
            final int turn = ((degrees % 360) + 360) % 360;
            boolean swap = turn == 90 || turn == 270;
            return remap(swap ? height : width, swap ? width : height, (dx, dy, sub) -> {
                int w = (width + sub - 1) / sub;
                int h = (height + sub - 1) / sub;
                switch (turn) {
                    case 90:
                        return new int[]{dy, h - 1 - dx};
                    case 180:
                        return new int[]{w - 1 - dx, h - 1 - dy};
                    case 270:
                        return new int[]{w - 1 - dy, dx};
                    default:
                        return new int[]{dx, dy};
                }
            });
        }

        @Override
        public Buffer mirror(boolean horizontal, boolean vertical) {
            return remap(width, height, (dx, dy, sub) -> new int[]{
                    horizontal ? (width + sub - 1) / sub - 1 - dx : dx,
                    vertical ? (height + sub - 1) / sub - 1 - dy : dy});
        }

        /** Maps a point of a destination plane (subsampling 1 for Y, 2 for U and V) to its source point. */
        private interface PointMap {
            int[] source(int dx, int dy, int subsampling);
        }

        /** A new I420 buffer of dstWidth x dstHeight whose every sample is read from this one through the map. */
        private I420Buffer remap(int dstWidth, int dstHeight, PointMap map) {
            int srcChromaW = (width + 1) / 2;
            int dstChromaW = (dstWidth + 1) / 2;
            int dstChromaH = (dstHeight + 1) / 2;
            byte[] out = new byte[dstWidth * dstHeight + 2 * dstChromaW * dstChromaH];
            int[][] planes = {
                    {0, width, 0, dstWidth, dstWidth, dstHeight, 1},
                    {width * height, srcChromaW, dstWidth * dstHeight, dstChromaW, dstChromaW, dstChromaH, 2},
                    {width * height + srcChromaW * ((height + 1) / 2), srcChromaW,
                            dstWidth * dstHeight + dstChromaW * dstChromaH, dstChromaW, dstChromaW, dstChromaH, 2},
            };
            for (int[] p : planes) {
                for (int dy = 0; dy < p[5]; dy++) {
                    for (int dx = 0; dx < p[4]; dx++) {
                        int[] src = map.source(dx, dy, p[6]);
                        out[p[2] + dy * p[3] + dx] = data[p[0] + src[1] * p[1] + src[0]];
                    }
                }
            }
            return new I420Buffer(dstWidth, dstHeight, out);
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
    private final java.util.concurrent.atomic.AtomicInteger refCount = new java.util.concurrent.atomic.AtomicInteger(1);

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

    public int getRotatedWidth() {
        return rotation % 180 == 0 ? buffer.getWidth() : buffer.getHeight();
    }

    public int getRotatedHeight() {
        return rotation % 180 == 0 ? buffer.getHeight() : buffer.getWidth();
    }

    /** A buffer holding a copy of the pixel bytes of a byte format; a texture format has no bytes. */
    public static Buffer asBuffer(byte[] data, int format, int width, int height) throws IllegalAccessException {
        int size = com.netease.nrtc.utility.video.VideoUtils.calcBufferSize(format, width, height);
        if (size <= 0 || data == null || data.length < size) {
            throw new IllegalAccessException(String.valueOf(format));
        }
        byte[] copy = java.util.Arrays.copyOf(data, size);
        return format == FORMAT_NV21 ? com.netease.nrtc.video.frame.JavaNV21Buffer.wrap(copy, width, height)
                : new I420Buffer(width, height, copy);
    }

    /** Capture time (elapsed realtime, ms). */
    public long getTimestampMs() {
        return timestampMs;
    }

    /** Keeps the frame alive for one more holder; each holder calls release once. */
    public void retain() {
        refCount.incrementAndGet();
    }

    public void release() {
        if (refCount.decrementAndGet() == 0) {
            buffer.release();
        }
    }
}
