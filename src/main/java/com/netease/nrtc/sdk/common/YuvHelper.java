package com.netease.nrtc.sdk.common;

import java.nio.ByteBuffer;

/** YUV plane conversions for captured frames. */
public final class YuvHelper {
    private YuvHelper() {
    }

    /**
     * Copies an Android YUV_420_888 image (planes with row strides; U and V sharing one pixel stride, 1 when
     * planar, 2 when interleaved) into tightly packed I420 planes.
     */
    public static void Android420ToI420(ByteBuffer srcY, int strideY, ByteBuffer srcU, int strideU,
                                        ByteBuffer srcV, int strideV, int pixelStrideUV,
                                        ByteBuffer dstY, ByteBuffer dstU, ByteBuffer dstV, int width, int height) {
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                dstY.put(row * width + col, srcY.get(row * strideY + col));
            }
        }
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        for (int row = 0; row < chromaHeight; row++) {
            for (int col = 0; col < chromaWidth; col++) {
                dstU.put(row * chromaWidth + col, srcU.get(row * strideU + col * pixelStrideUV));
                dstV.put(row * chromaWidth + col, srcV.get(row * strideV + col * pixelStrideUV));
            }
        }
    }
}
