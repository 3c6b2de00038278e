package com.netease.nrtc.video.frame;

import android.graphics.Matrix;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

/** A captured frame that lives in the capture thread's texture; release hands the texture back. */
public class OesTextureBuffer implements VideoFrame.TextureBuffer {
    private final int width;
    private final int height;
    private final Type type;
    private final int textureId;
    private final Matrix transformMatrix;
    private final SurfaceTextureHelper helper;
    private Runnable releaseCallback;

    public OesTextureBuffer(int width, int height, Type type, int textureId, Matrix transformMatrix,
                            SurfaceTextureHelper helper, Runnable releaseCallback) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.textureId = textureId;
        this.transformMatrix = transformMatrix;
        this.helper = helper;
        this.releaseCallback = releaseCallback;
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
    public Type getType() {
        return type;
    }

    @Override
    public int getTextureId() {
        return textureId;
    }

    @Override
    public Matrix getTransformMatrix() {
        return transformMatrix;
    }

    public SurfaceTextureHelper getHelper() {
        return helper;
    }

    @Override
    public synchronized void release() {
        if (releaseCallback != null) {
            releaseCallback.run();
            releaseCallback = null;
        }
    }

    /**
     * The same texture seen flipped and/or rotated (degrees, clockwise) about its centre; the original buffer
     * keeps the duty of handing the texture back.
     */
    public static VideoFrame.TextureBuffer transform(OesTextureBuffer buffer, boolean flipHorizontal,
                                                     boolean flipVertical, int rotation) {
        Matrix matrix = new Matrix(buffer.transformMatrix);
        matrix.preTranslate(0.5f, 0.5f);
        matrix.preScale(flipHorizontal ? -1f : 1f, flipVertical ? -1f : 1f);
        matrix.preRotate(rotation);
        matrix.preTranslate(-0.5f, -0.5f);
        boolean swap = rotation % 180 != 0;
        return new OesTextureBuffer(swap ? buffer.height : buffer.width, swap ? buffer.width : buffer.height,
                buffer.type, buffer.textureId, matrix, buffer.helper, null);
    }
}
