/*
 * Static Camera1 helpers that convert raw size and frame-rate lists into the SDK's types and
 * answer facing questions about camera indices.
 */
package com.netease.nrtc.video.camera;

import android.hardware.Camera;

import com.gardalix.StringResolver;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

import java.util.ArrayList;
import java.util.List;

public class CameraHelper {

    static List<Size> toSizeList(List<Camera.Size> rawSizes) {
        List<Size> sizes = new ArrayList<>();
        for (Camera.Size s : rawSizes) {
            sizes.add(new Size(s.width, s.height));
        }
        return sizes;
    }

    static List<CaptureConfig2.FpsRange> toFpsRangeList(List<int[]> rawRanges) {
        List<CaptureConfig2.FpsRange> ranges = new ArrayList<>();
        for (int[] fps : rawRanges) {
            // The first two entries are taken as the lower and upper bound unchanged, with none of
            // the scaling used in the Camera2 path.
            ranges.add(new CaptureConfig2.FpsRange(fps[0], fps[1]));
        }
        return ranges;
    }

    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    static boolean isFrontFacing(Camera.CameraInfo info) {
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public static boolean isFrontCamera(int cameraId) {
        // An out-of-range index and a failure to read camera info both yield false, so a caller
        // cannot tell a back camera from an invalid one. Failures are logged together with the
        // index.
        if (cameraId >= 0 && cameraId < getNumberOfCameras()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            try {
                Camera.getCameraInfo(cameraId, info);
                return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            } catch (Exception e) {
                String tag = StringResolver.resolve("");
                String msg = StringResolver.resolve("") + cameraId
                        + StringResolver.resolve("") + e.getMessage();
                Trace.e(tag, msg);
                return false;
            }
        }
        return false;
    }
}
