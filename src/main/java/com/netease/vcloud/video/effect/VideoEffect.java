package com.netease.vcloud.video.effect;

import android.opengl.GLES30;

/** Frame data the GPU effects hand around, and their pixel read-back and conversion. */
public class VideoEffect {

    /** Layout of read-back pixels: I420, or 4 bytes a pixel. */
    public enum DataFormat {
        YUV420,
        RGBA
    }

    /** A texture and the framebuffer it is attached to. */
    public static class TextureData {
        public int textureId;
        public int frameBuffer;
        public int width;
        public int height;
    }

    /** Reads the bound framebuffer into the bound pixel-pack buffer (from its start). */
    public static void glReadPixelsPBO(int x, int y, int width, int height, int format, int type) {
        GLES30.glReadPixels(x, y, width, height, format, type, 0);
    }

    /**
     * Converts src (a DataFormat, by ordinal) to I420 in dst of dstWidth x dstHeight: turned clockwise by the
     * rotation (a multiple of 90), scaled by nearest sample, BT.601 video range.
     */
    public static void TOYUV(byte[] src, int srcFormat, int srcWidth, int srcHeight, int rotation,
                             byte[] dst, int dstWidth, int dstHeight) {
        int turn = ((rotation % 360) + 360) % 360;
        boolean swap = turn == 90 || turn == 270;
        int turnedWidth = swap ? srcHeight : srcWidth;
        int turnedHeight = swap ? srcWidth : srcHeight;
        int ySize = dstWidth * dstHeight;
        int chromaWidth = (dstWidth + 1) / 2;
        int chromaSize = chromaWidth * ((dstHeight + 1) / 2);
        int[] rgb = new int[3];
        for (int y = 0; y < dstHeight; y++) {
            for (int x = 0; x < dstWidth; x++) {
                int tx = x * turnedWidth / dstWidth;
                int ty = y * turnedHeight / dstHeight;
                int sx;
                int sy;
                switch (turn) {
                    case 90:
                        sx = ty;
                        sy = srcHeight - 1 - tx;
                        break;
                    case 180:
                        sx = srcWidth - 1 - tx;
                        sy = srcHeight - 1 - ty;
                        break;
                    case 270:
                        sx = srcWidth - 1 - ty;
                        sy = tx;
                        break;
                    default:
                        sx = tx;
                        sy = ty;
                }
                if (srcFormat == DataFormat.YUV420.ordinal()) {
                    copyYuv(src, srcWidth, srcHeight, sx, sy, dst, dstWidth, x, y, ySize, chromaSize);
                    continue;
                }
                int p = (sy * srcWidth + sx) * 4;
                rgb[0] = src[p] & 0xff;
                rgb[1] = src[p + 1] & 0xff;
                rgb[2] = src[p + 2] & 0xff;
                dst[y * dstWidth + x] = (byte) (((66 * rgb[0] + 129 * rgb[1] + 25 * rgb[2] + 128) >> 8) + 16);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int c = (y / 2) * chromaWidth + x / 2;
                    dst[ySize + c] = (byte) (((-38 * rgb[0] - 74 * rgb[1] + 112 * rgb[2] + 128) >> 8) + 128);
                    dst[ySize + chromaSize + c] = (byte) (((112 * rgb[0] - 94 * rgb[1] - 18 * rgb[2] + 128) >> 8) + 128);
                }
            }
        }
    }

    private static void copyYuv(byte[] src, int srcWidth, int srcHeight, int sx, int sy, byte[] dst, int dstWidth,
                                int x, int y, int ySize, int chromaSize) {
        dst[y * dstWidth + x] = src[sy * srcWidth + sx];
        if ((x & 1) == 0 && (y & 1) == 0) {
            int srcChromaWidth = (srcWidth + 1) / 2;
            int srcChroma = srcChromaWidth * ((srcHeight + 1) / 2);
            int s = (sy / 2) * srcChromaWidth + sx / 2;
            int c = (y / 2) * ((dstWidth + 1) / 2) + x / 2;
            dst[ySize + c] = src[srcWidth * srcHeight + s];
            dst[ySize + chromaSize + c] = src[srcWidth * srcHeight + srcChroma + s];
        }
    }
}
