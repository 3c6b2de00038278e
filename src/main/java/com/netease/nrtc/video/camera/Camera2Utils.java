/*
 * Static helpers that turn Camera2 characteristics into the SDK's own size and frame-rate types
 * and pick which camera ids to expose. getFpsScale decides whether reported frame-rate bounds must
 * be multiplied by 1000, and toFpsRanges applies that factor. getSupportedSizes filters output
 * sizes on old legacy devices. getCameraIds walks every camera once, records a focal length per id
 * in the shared focalLengths map as a side effect, and keeps the first front camera, the first
 * back camera and every external camera.
 */
package com.netease.nrtc.video.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Range;

import com.gardalix.StringResolver;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Camera2Utils {

    /**
     * Filled by getCameraIds and keyed by camera id. Each listed focal length overwrites the
     * previous one, so an id ends up mapped to the last value in its array. The map is static and
     * never cleared, so entries persist across calls.
     */
    static Map<String, Float> focalLengths = new HashMap<>();

    /**
     * Only the first range is judged. An upper bound of at least 1000 means the ranges are already
     * in thousandths, so the scale is 1; otherwise it is 1000. For example [15,30] gives 1000,
     * [15000,30000] gives 1, and an empty array gives 1000.
     */
    static int getFpsScale(Range<Integer>[] ranges) {
        int scale = 1000;
        if (ranges.length == 0) {
            return scale;
        }
        return ranges[0].getUpper() >= 1000 ? 1 : scale;
    }

    static List<Size> getSupportedSizes(CameraCharacteristics characteristics) {
        StreamConfigurationMap scMap = characteristics.get(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP
        );
        int level = characteristics.get(
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL
        );
        android.util.Size[] cropSizes = scMap.getOutputSizes(SurfaceTexture.class);
        Rect activeRect = characteristics.get(
                CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE
        );
        List<Size> sizes = toSizeList(cropSizes);
        // Only below API 22 on legacy hardware, a size is kept only when its aspect ratio equals
        // the active sensor array's; cross-multiplying avoids division rounding. With a 4000x3000
        // array, 640x480 passes (1,920,000 on both sides) while 1280x720 is dropped (2,880,000
        // against 3,840,000).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 && level == CameraMetadata
                .INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
            List<Size> adapted = new ArrayList<>();
            for (Size size : sizes) {
                if (
                        activeRect.width() * size.getHeight()
                                == activeRect.height() * size.getWidth()
                ) {
                    adapted.add(size);
                }
            }
            return adapted;
        }
        return sizes;
    }

    private static List<Size> toSizeList(android.util.Size[] sizes) {
        List<Size> sizeList = new ArrayList<>();
        for (android.util.Size s : sizes) {
            sizeList.add(new Size(s.getWidth(), s.getHeight()));
        }
        return sizeList;
    }

    /**
     * Both bounds are multiplied by the scale from getFpsScale, so with scale 1000 a range of
     * [15,30] becomes 15000 to 30000.
     */
    static List<CaptureConfig2.FpsRange> toFpsRanges(Range<Integer>[] ranges, int scale) {
        List<CaptureConfig2.FpsRange> fpsRanges = new ArrayList<>();
        for (Range<Integer> range : ranges) {
            fpsRanges.add(new CaptureConfig2.FpsRange(range.getLower() * scale, range.getUpper() * scale));
        }
        return fpsRanges;
    }

    /**
     * Returns null rather than a partial list when listing or querying cameras fails with a
     * security or access error.
     */
    static ArrayList<String> getCameraIds(CameraManager manager) {
        ArrayList<String> ids = new ArrayList<>();
        boolean addedFront = false;
        boolean addedBack = false;
        int frontCount = 0;
        int backCount = 0;
        int externalCount = 0;
        try {
            String[] cameraIdList = manager.getCameraIdList();
            for (String cameraId : cameraIdList) {
                // SecurityException
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                Integer lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING);
                float[] results = characteristics.get(
                        CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS
                );
                for (float r : results) {
                    focalLengths.put(cameraId, r);
                }
                // Ids keep the order of getCameraIdList. Only the first front and the first back
                // camera are added, while every external camera is; the counts still include the
                // skipped ones for the log below. Unknown facing values are only logged and never
                // added.
                switch (lensFacing) {
                    case CameraMetadata.LENS_FACING_FRONT:
                        if (!addedFront) {
                            ids.add(cameraId);
                            addedFront = true;
                        }
                        ++frontCount;
                        break;
                    case CameraMetadata.LENS_FACING_BACK:
                        if (!addedBack) {
                            ids.add(cameraId);
                            addedBack = true;
                        }
                        ++backCount;
                        break;
                    case CameraMetadata.LENS_FACING_EXTERNAL:
                        ids.add(cameraId);
                        ++externalCount;
                        break;
                    default:
                        String tag = StringResolver.resolve("");
                        String msg = StringResolver.resolve("") + lensFacing;
                        Trace.w(tag, msg);
                        break;
                }
            }
        } catch (SecurityException | CameraAccessException e) {
            e.printStackTrace();
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return null;
        }

        String tag = StringResolver.resolve("");
        String msg = StringResolver.resolve("") + frontCount
                + StringResolver.resolve("") + backCount
                + StringResolver.resolve("") + externalCount;
        Trace.i(tag, msg);

        return ids;
    }
}
