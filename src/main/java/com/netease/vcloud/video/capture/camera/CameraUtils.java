package com.netease.vcloud.video.capture.camera;

import android.hardware.Camera;

import com.netease.vcloud.video.capture.CaptureConfig;

import java.util.ArrayList;
import java.util.List;

final class CameraUtils {
    private CameraUtils() {
    }

    static int getCameraCount() {
        return Camera.getNumberOfCameras();
    }

    /** 1 for the front camera, 0 for the back one. */
    static int getFacingCode(Camera.CameraInfo info) {
        return info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 1 : 0;
    }

    static List<CaptureConfig.FpsRange> toFpsRanges(List<int[]> ranges) {
        List<CaptureConfig.FpsRange> out = new ArrayList<>();
        if (ranges != null) {
            for (int[] r : ranges) {
                out.add(new CaptureConfig.FpsRange(r[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                        r[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]));
            }
        }
        return out;
    }

    static List<Size2> toSizes(List<Camera.Size> sizes) {
        List<Size2> out = new ArrayList<>();
        if (sizes != null) {
            for (Camera.Size s : sizes) {
                out.add(new Size2(s.width, s.height));
            }
        }
        return out;
    }

    /** Texture transform of the camera frame: mirrored horizontally for the front camera. */
    static float[] getTextureMatrix(Camera.CameraInfo info) {
        float[] m = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
        if (getFacingCode(info) == 1) {
            m[0] = -1;
            m[12] = 1;
        }
        return m;
    }
}
