/*
 * Turns a screen touch point into a Camera1 focus or metering area and applies it to the attached
 * camera. focusAt builds the area with calculateFocusRect, which maps display coordinates into the
 * camera's -1000 to 1000 space using the current display rotation and also stores a screen-space
 * rectangle in focusRect. When focusing, autofocus is started with the callback created in the
 * constructor; onAutoFocus then reports focusRect to the listener and resets the focus mode.
 * setCamera must be called before focusAt has any effect, and after release every call returns
 * early.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.gardalix.StringResolver;
import com.netease.nrtc.video.capture.AbstractCapturer;
import com.netease.yunxin.base.trace.Trace;

import java.util.ArrayList;
import java.util.List;

public class CameraFocusController {

    private String logTag = StringResolver.resolve("");
    private Context context;
    private Camera camera;
    private Camera.AutoFocusCallback autoFocusCallback;
    /**
     * A square in screen pixels around the last touch point, reported to the listener on a
     * successful focus. With x=540 and areaPixels 200 it spans 440 to 640 horizontally.
     */
    private Rect focusRect;
    private AbstractCapturer.FocusListener callback;

    CameraFocusController(Context context) {
        this.context = context;
        // Kept as a single instance so that release can null it, after which focusAt refuses to
        // run.
        autoFocusCallback = (success, camera) -> onAutoFocus(success, camera);
    }

    void setCamera(Camera camera) {
        this.camera = camera;
    }

    void release() {
        this.context = null;
        this.camera = null;
        this.autoFocusCallback = null;
        this.callback = null;
    }

    /**
     * When isFocus is true, only metering areas are set and no autofocus starts. When it is false,
     * any running focus is cancelled, focus areas are set and autofocus is started. Every
     * exception is logged, not thrown.
     */
    void focusAt(float x, float y, int areaPixels, boolean isFocus) {
        if (camera == null || autoFocusCallback == null) {
            return;
        }
        try {
            Rect meteringRect = calculateFocusRect(x, y, 1f, areaPixels);
            Camera.Parameters parameters = camera.getParameters();
            if (!isFocus) {
                // 取消先前的操作
                camera.cancelAutoFocus();
                meteringRect = calculateFocusRect(x, y, 1, areaPixels);
                parameters.setFocusMode(StringResolver.resolve(""));
                int maxFocusAreas = parameters.getMaxNumFocusAreas();
                // Devices that accept no focus areas leave here without applying any parameters or
                // starting autofocus.
                if (maxFocusAreas <= 0) {
                    return;
                }
                List<Camera.Area> areas = new ArrayList<>();
                // 1000 is the largest weight Camera.Area accepts, so this single area gets full
                // weight.
                areas.add(new Camera.Area(meteringRect, 1000));
                parameters.setFocusAreas(areas);
            }

            if (parameters.getMaxNumMeteringAreas() > 0 && isFocus) {
                List<Camera.Area> meteringAreas = new ArrayList<>();
                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                parameters.setMeteringAreas(meteringAreas);
            }
            // A rejected parameter set is only logged, and the autofocus below still starts with
            // the camera's previous settings.
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                Trace.e(logTag, StringResolver.resolve("") + e.getMessage());
            }
            // 使用预定义的回调函数实例，在构造方法中初始化
            if (!isFocus) {
                camera.autoFocus(autoFocusCallback);
            }
        } catch (Exception e) {
            Trace.w(logTag, StringResolver.resolve("") + e.getMessage());
        }
    }

    /**
     * @return 当前屏幕的旋转方向
     */
    private int getDisplayRotation() {
        if (context == null) {
            return Surface.ROTATION_0;
        }
        WindowManager wm = (WindowManager) context.getSystemService(StringResolver.resolve(""));
        return wm.getDefaultDisplay().getRotation();
    }

    /**
     * Returns null once release has cleared the context; sensitivity scales the square's side, and
     * both callers pass 1. Worked case at ROTATION_0 on a 1080x1920 display: a touch at (540,960)
     * with areaPixels 200 maps to 0,0. Each start edge is pulled back by 100 to -100 and the far
     * edges land at 100, giving (-100,-100,100,100).
     */
    private Rect calculateFocusRect(float x, float y, float sensitivity, int areaPixels) {
        if (context == null) {
            return null;
        }
        int pixel = Float.valueOf(areaPixels * sensitivity).intValue();
        int rotationNum = getDisplayRotation();
        int left;
        int top;
        WindowManager wm = (WindowManager) context.getSystemService(StringResolver.resolve(""));
        int sceneWidth = wm.getDefaultDisplay().getWidth();
        int sceneHeight = wm.getDefaultDisplay().getHeight();
        focusRect = new Rect(Math.round(x - areaPixels / 2),
                Math.round(y - areaPixels / 2), Math.round(x + areaPixels / 2), Math.round(y
                + areaPixels / 2));
        // 映射到相机坐标系 (-1000 ~ 1000)，x 换算到 top，y 换算到 left
        switch (rotationNum) {
            case Surface.ROTATION_0:
                left = (int) (x / sceneWidth * 2000f - 1000);
                top = (int) (y / sceneHeight * 2000f - 1000);
                break;
            case Surface.ROTATION_90:
                // For ROTATION_90 both axes are mirrored, so a touch at the screen's top-left
                // corner maps to 1000,1000.
                left = (int) (-x / sceneWidth * 2000f + 1000);
                top = (int) (-y / sceneHeight * 2000f + 1000);
                break;
            case Surface.ROTATION_180:
                left = (int) (x / sceneWidth * 2000f - 1000);
                top = (int) (y / sceneHeight * 2000f - 1000);
                break;
            case Surface.ROTATION_270:
                left = (int) (-x / sceneWidth * 2000f + 1000);
                top = (int) (y / sceneHeight * 2000f - 1000);
                break;
            default:
                left = 0;
                top = 0;
                break;
        }
        int length = pixel / 2;
        // The start edges are clamped after the half-side is subtracted, and the far edges are
        // clamped separately, so a square near the border shrinks instead of moving. A centre at
        // 1000 with side 200 yields 900 to 1000.
        top = clamp(top - length, -1000, 1000);
        left = clamp(left - length, -1000, 1000);
        float resultTop = top + pixel;
        float resultBottom = left + pixel;
        if (resultTop > 1000) {
            resultTop = 1000;
        } else if (resultTop < -1000) {
            resultTop = -1000;
        }
        if (resultBottom > 1000) {
            resultBottom = 1000;
        } else if (resultBottom < -1000) {
            resultBottom = -1000;
        }
        // RectF takes left, top, right, bottom, so the y-derived values become the area's left and
        // right and the x-derived values become its top and bottom.
        RectF rectF = new RectF(top, left, resultTop, resultBottom);
        return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right),
                Math.round(rectF.bottom));
    }

    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Reports focusRect on success and null on failure. It then cancels autofocus, clears the
     * callback and switches to a resolved focus mode only if the camera lists it. Parameters are
     * applied on the stored camera field, so after release that call throws and the exception is
     * only logged.
     */
    private void onAutoFocus(boolean success, Camera camera) {
        Trace.i(logTag, StringResolver.resolve("") + success + StringResolver.resolve("") + focusRect);
        if (callback != null) {
            callback.onFocusResult(success ? focusRect : null);
        }
        try {
            camera.cancelAutoFocus();
            camera.autoFocus(null);
            Camera.Parameters parameters = camera.getParameters();
            List<String> supportedFocusModes = parameters.getSupportedFocusModes();
            if (supportedFocusModes != null &&
                    supportedFocusModes.contains(StringResolver.resolve(""))) {
                parameters.setFocusMode(StringResolver.resolve(""));
                Trace.i(logTag, StringResolver.resolve(""));
            }
            this.camera.setParameters(parameters);
        } catch (Exception e) {
            Trace.e(logTag, StringResolver.resolve("") + e.getMessage());
        }
    }
}
