/*
 * Maps rectangles from display coordinates onto the camera sensor's active-array coordinates for
 * camera2 focus regions. The constructor reads lens facing, sensor orientation and active-array
 * size from the CameraCharacteristics and the display size from the context, then builds one
 * transform matrix that mapRectToDisplay applies. createFocusArea builds a focusSize square around
 * a touch point, clamped to the unrotated display bounds, and setFocusSize changes the size used
 * by later calls.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;

import com.gardalix.StringResolver;
import com.netease.nrtc.utility.video.VideoUtils;
import com.netease.yunxin.base.trace.Trace;

/**
 * 采用 android camera2 的 CameraCharacteristics 来生成一个 Focus 区域映射器。
 */
public class FocusAreaMapper {

    private Matrix transformMatrix;
    /**
     * Unrotated display bounds used for clamping in createFocusArea; the matrix is built from a
     * separate rotated copy.
     */
    private Rect displayRect;
    private RectF activeArray;
    private int focusSize = 200;

    /**
     * 构建一个坐标系映射器，用于将显示坐标系的矩形映射到传感器有效区域坐标系
     *
     * @param characteristics 从 android camera2 api 获得的相机参数
     * @param context         用于获取显示尺寸的上下文
     */
    public FocusAreaMapper(CameraCharacteristics characteristics,
                    Context context) {

        // With no context the method stops here, so the matrix, display rectangle and active array
        // are never set.
        if (context == null) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        displayRect = VideoUtils.getDisplaySize(context);
        RectF displayRectF = toRectF(displayRect);
        // A zero-width or zero-height display is only logged; construction continues and
        // setRectToRect later fails on the same rectangle.
        if (isDegenerate(displayRectF)) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
        }

        Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        boolean mirror = (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT);

        Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        // A missing orientation is treated as 90 degrees for the transform.
        if (orientation == null) {
            orientation = 90;
        }

        Rect sensorArraySize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        activeArray = new RectF(sensorArraySize);
        transformMatrix = createTransformMatrix(mirror, orientation, displayRectF);
    }

    /**
     * Rounds each edge on its own with Math.round, so 2.5 becomes 3 and -2.5 becomes -2.
     */
    Rect toRect(RectF rect) {
        Rect result = new Rect();
        result.left = Math.round(rect.left);
        result.top = Math.round(rect.top);
        result.right = Math.round(rect.right);
        result.bottom = Math.round(rect.bottom);
        return result;
    }

    private RectF toRectF(Rect rect) {
        RectF dest = new RectF(rect);
        return dest;
    }


    private boolean isDegenerate(RectF rectF) {
        return rectF.width() == 0 || rectF.height() == 0;
    }

    /**
     * 根据触点处的矩形区域，映射出 Camera 处的区域大小
     */
    public Rect mapRectToDisplay(RectF rectF) {
        // mapRect stores the axis-aligned bounds of the transformed rectangle, so a rotated input
        // still yields a plain sensor rectangle.
        RectF dest = new RectF();
        transformMatrix.mapRect(dest, rectF);
        return toRect(dest);
    }

    /**
     * With focusSize 200 and a display 0..1080 wide, centerX 1050 gives left 950 and right 1150,
     * which is clamped to 1080, leaving an area 130 wide. Near an edge the square shrinks rather
     * than shifts, and focusSize / 2 is integer division.
     */
    public RectF createFocusArea(float centerX, float centerY) {

        float left = centerX - focusSize / 2;
        left = clampValue(left, displayRect.left, displayRect.right - focusSize / 2);

        float top = centerY - focusSize / 2;
        top = clampValue(top, displayRect.top, displayRect.bottom - focusSize / 2);

        float right = centerX + focusSize / 2;
        right = clampValue(right, displayRect.left, displayRect.right);

        float bottom = centerY + focusSize / 2;
        bottom = clampValue(bottom, displayRect.top, displayRect.bottom);

        return new RectF(left, top, right, bottom);
    }

    public void setFocusSize(int focusSize) {
        this.focusSize = focusSize;
    }

    public float clampValue(float val, float min, float max) {
        if (val > max) {
            return max;
        }
        if (val < min) {
            return min;
        }
        return val;
    }

    /**
     * Example: back camera, orientation 90, display (0,0,1080,1920), active array (0,0,4000,3000).
     * Rotating by -90 sends (x,y) to (y,-x), so the display becomes (0,-1080,1920,0). FILL then
     * scales x by 4000/1920 and y by 3000/1080 after shifting y by 1080, so the display centre
     * (540,960) lands on (2000,1500).
     */
    private Matrix createTransformMatrix(boolean mirror, int orientation, RectF displayRect) {
        //Matrix: [ ScaleX SkewX TransX], [ SkewY ScaleY TransY], [Persp0 Persp1 Persp2]
        //mapx = scaleX * x + TransX
        //mapy = scaleY * y + TransY
        Matrix matrix = new Matrix();
        float scaleX = mirror ? -1.0f : 1.0f;
        float scaleY = 1.0f;
        matrix.setScale(scaleX, scaleY); // 前摄时 x 轴正负方向相反
        matrix.postRotate(-orientation); // 逆时针旋转 orientation 度
        // 将显示坐标系转换为旋转纠正后的坐标系，matrix 将会作用到最终的映射矩阵中
        matrix.mapRect(displayRect);

        // displayRect now holds the rotated, and for front cameras mirrored, display bounds
        // written by mapRect, and these become the source of the fill mapping.
        Matrix fillMatrix = new Matrix();
        boolean fillScale = fillMatrix.setRectToRect(displayRect, activeArray, Matrix.ScaleToFit.FILL);
        // setRectToRect returns false for an empty source; this is only logged, and the combined
        // matrix is still returned.
        if (!fillScale) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        // 把旋转后的显示区域拉伸到传感器有效区域
        matrix.setConcat(fillMatrix, matrix); // 先做 matrix，再做 fillMatrix

        return matrix;
    }
}
