package com.netease.nrtc.utility.video;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.netease.yunxin.base.utils.Size;

public final class VideoUtils {
    private VideoUtils() {
    }

    /** The screen as a rectangle from (0, 0) in pixels. */
    public static Rect getDisplaySize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Rect(0, 0, dm.widthPixels, dm.heightPixels);
    }

    /** Rotation of the default display in degrees (0, 90, 180, 270). */
    public static int getDisplayRotation(Context context) {
        WindowManager wm = context.getSystemService(WindowManager.class);
        int rotation = wm == null ? Surface.ROTATION_0 : wm.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The centred crop of a frame for a crop ratio code: 0 keeps the frame, 1 is 1:1, 2 is 4:3, 3 is 16:9
     * (long side to short side, in the frame's orientation); sizes are kept even.
     */
    public static Size cropSize(int width, int height, int cropRatio) {
        int longPart;
        int shortPart;
        switch (cropRatio) {
            case 1:
                longPart = 1;
                shortPart = 1;
                break;
            case 2:
                longPart = 4;
                shortPart = 3;
                break;
            case 3:
                longPart = 16;
                shortPart = 9;
                break;
            default:
                return new Size(width, height);
        }
        int ratioW = width >= height ? longPart : shortPart;
        int ratioH = width >= height ? shortPart : longPart;
        int cropW = width;
        int cropH = width * ratioH / ratioW;
        if (cropH > height) {
            cropH = height;
            cropW = height * ratioW / ratioH;
        }
        return new Size(cropW & ~1, cropH & ~1);
    }

    /** The size, kept in proportion and even, that fits (width, height) into (maxWidth, maxHeight) without enlarging. */
    public static Size scaleSizeWithAlignment(int width, int height, int maxWidth, int maxHeight) {
        double scale = Math.min(1.0, Math.min((double) maxWidth / width, (double) maxHeight / height));
        int w = Math.max(2, (int) Math.round(width * scale) & ~1);
        int h = Math.max(2, (int) Math.round(height * scale) & ~1);
        return new Size(w, h);
    }

    /** Bytes of a frame in a byte format (I420 and NV21: a full Y plane and two quarter chroma planes); 0 otherwise. */
    public static int calcBufferSize(int format, int width, int height) {
        if (format != com.netease.nrtc.sdk.video.VideoFrame.FORMAT_I420
                && format != com.netease.nrtc.sdk.video.VideoFrame.FORMAT_NV21) {
            return 0;
        }
        return width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2);
    }
}
