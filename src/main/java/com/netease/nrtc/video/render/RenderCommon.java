package com.netease.nrtc.video.render;

import android.graphics.Matrix;

/** Matrix conversions shared by the renderers and capturers. */
public final class RenderCommon {
    private RenderCommon() {
    }

    /**
     * Turns a 4x4 column-major texture matrix (as SurfaceTexture.getTransformMatrix gives it) into a 3x3
     * android.graphics.Matrix acting on (x, y, 1): the z row and column are dropped.
     */
    public static Matrix convertMatrixToAndroidGraphicsMatrix(float[] matrix4x4) {
        float[] values = {
                matrix4x4[0], matrix4x4[4], matrix4x4[12],
                matrix4x4[1], matrix4x4[5], matrix4x4[13],
                matrix4x4[3], matrix4x4[7], matrix4x4[15],
        };
        Matrix matrix = new Matrix();
        matrix.setValues(values);
        return matrix;
    }
}
