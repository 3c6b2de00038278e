/*
 * Implements touch-to-focus on a legacy Camera. startFocus maps a screen point to focus and
 * metering areas and starts autofocus with a FocusCompletionHandler. That handler later reads
 * focusRect and areaFocusCallback from this object and restores the focus mode. setCamera must be
 * called before startFocus does anything. release clears the context, the camera and both
 * callbacks, which turns later startFocus calls into no-ops.
 */
package com.netease.vcloud.video.capture.camera;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.capture.CameraVideoCapturer;

import java.util.ArrayList;
import java.util.List;

public class CameraFocuser {
    /**
     * Screen-space square around the last touch, written by computeFocusRect and reported by
     * FocusCompletionHandler when focus succeeds.
     */
    Rect focusRect;
    String tag = StringResolver.resolve("");
    Camera camera;
    private Camera.AutoFocusCallback autoFocusCallback;
    CameraVideoCapturer.AreaFocusCallback areaFocusCallback;

    private Context context;

    CameraFocuser(Context context) {
        this.context = context;
        autoFocusCallback = new FocusCompletionHandler(this);
    }

    private int getDisplayRotation() {
        if (context == null) {
            // Without a context, rotation is treated as ROTATION_0.
            return 0;
        }
        return ((WindowManager) context.getSystemService(StringResolver.resolve(""))).getDefaultDisplay().getRotation();
    }

    void setCamera(Camera camera) {
        this.camera = camera;
    }

    void setAreaFocusCallback(CameraVideoCapturer.AreaFocusCallback cb) {
        areaFocusCallback = cb;
    }

    /**
     * Clearing autoFocusCallback together with context makes startFocus return early, so
     * computeFocusRect is never reached without a context.
     */
    void release() {
        context = null;
        camera = null;
        autoFocusCallback = null;
        areaFocusCallback = null;
    }

    void startFocus(float x, float y, int radius) {
        if (camera == null || autoFocusCallback == null)
            return;
        // Cancels any focus still in progress before new areas are applied.
        camera.cancelAutoFocus();
        // The metering area uses 1.5 times the radius. For radius 100 at the screen centre, this
        // gives a focus rect of -50..50 and a metering rect of -75..75.
        Rect focusArea = computeFocusRect(x, y, 1.0f, radius);
        Rect meteringRect = computeFocusRect(x, y, 1.5f, radius);

        Camera.Parameters parameters = camera.getParameters();
        parameters.setFocusMode(StringResolver.resolve(""));

        // Areas, and the autofocus call itself, are applied only when the device supports at least
        // one focus area. Otherwise nothing beyond the cancel takes effect.
        if (parameters.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> focusAreas = new ArrayList<>();

            // 1000 is the largest weight Camera.Area accepts.
            focusAreas.add(new Camera.Area(focusArea, 1000));
            parameters.setFocusAreas(focusAreas);
            if (parameters.getMaxNumMeteringAreas() > 0) {
                List<Camera.Area> meteringAreas = new ArrayList<>();

                meteringAreas.add(new Camera.Area(meteringRect, 1000));
                parameters.setMeteringAreas(meteringAreas);
            }

            // A rejected parameter set is only logged, and autofocus is still started with
            // whatever the camera kept.
            try {
                camera.setParameters(parameters);
            } catch (Exception ex) {
                AbstractLog.e(tag, StringResolver.resolve(""), ex);
            }

            camera.autoFocus(autoFocusCallback);
        }
    }

    /*
     * Stores the touched area in screen coordinates in focusRect and returns the
     * area mapped to the camera's -1000..1000 coordinate space.
     */
    private Rect computeFocusRect(float x, float y, float coefficient,
                                  int focusRadius) {

        if (context == null) {
            return null;
        }

        // Only the camera-space rect is scaled by the coefficient. focusRect below uses the
        // unscaled focusRadius, so both calls from startFocus store the same screen rect.
        float fcRadius = focusRadius * coefficient;
        int radius = Float.valueOf(fcRadius).intValue();
        int displayRotation = getDisplayRotation();

        WindowManager wm = (WindowManager) context.getSystemService(StringResolver.resolve(""));
        int winWidth = wm.getDefaultDisplay().getWidth();
        int winHeight = wm.getDefaultDisplay().getHeight();

        // focusRadius / 2 is integer division, so a radius of 75 gives a half-width of 37.
        float focusRectLeft = x - focusRadius / 2;
        float focusRectTop = y - focusRadius / 2;
        float focusRectRight = x + focusRadius / 2;
        float focusRectBottom = y + focusRadius / 2;

        focusRect = new Rect(Math.round(focusRectLeft),
                Math.round(focusRectTop),
                Math.round(focusRectRight),
                Math.round(focusRectBottom));

        float left = 0;
        float top = 0;
        // Normalises the touch into the camera's -1000..1000 space. In rotations 0 and 180, y
        // drives the horizontal axis and x the vertical one. For a 1080x1920 screen touched at
        // (540, 960): left = 960/1920*2000-1000 = 0 and top = 540/1080*2000-1000 = 0. Any other
        // rotation value leaves the centre at (0, 0).
        switch (displayRotation) {
            case Surface.ROTATION_0:
                left = y / winHeight * 2000 - 1000;
                top = x / winWidth * 2000 - 1000;
                break;

            case Surface.ROTATION_180:
                left = y / winHeight * 2000 - 1000;
                top = x / winWidth * 2000 - 1000;
                break;

            case Surface.ROTATION_90:
                left = -y / winHeight * 2000 + 1000;
                top = -x / winWidth * 2000 + 1000;
                break;

            case Surface.ROTATION_270:
                left = y / winHeight * 2000 - 1000;
                top = -x / winWidth * 2000 + 1000;
                break;

            default:
        }

        int centerX = (int) left;
        int centerY = (int) top;

        // The start edge is clamped first and the far edge is derived from it. A centre of 990
        // with radius 100 gives 940..1000, shrinking the area to 60. A centre of -990 gives
        // -1000..-900 and keeps the full width.
        int left1 = clamp(centerX - radius / 2, -1000, 1000);
        int top1 = clamp(centerY - radius / 2, -1000, 1000);

        RectF rectF = new RectF(left1,
                top1,
                clamp(left1 + radius, -1000, 1000),
                clamp(top1 + radius, -1000, 1000));

        return new Rect(
                Math.round(rectF.left),
                Math.round(rectF.top),
                Math.round(rectF.right),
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


}
