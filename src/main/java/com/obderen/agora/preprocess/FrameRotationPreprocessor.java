/*
 * Rotates and filters camera frames before they go downstream. It runs each frame's texture
 * through a filter engine, builds the frame's rotation relative to the current display rotation
 * into the output, and marks the frame as upright. initPreprocessor must run before frames are
 * changed; until then, after releasePreprocessor, or while disabled, frames pass through as they
 * came. The filter and overlay setters forward to the same engine and do nothing when it is
 * absent.
 */
package com.obderen.agora.preprocess;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.gardalix.StringResolver;

import io.agora.capture.framework.modules.channels.VideoChannel;
import io.agora.capture.framework.modules.processors.IPreprocessor;
import io.agora.capture.video.camera.VideoCaptureFrame;
import process.render.filter.FrameFilterEngine;
import process.render.filter.PreprocessorControl;

public class FrameRotationPreprocessor implements IPreprocessor, PreprocessorControl {
    private static final String LOG_TAG = "";
    private Context context;
    private WindowManager windowManager;
    private FrameFilterEngine engine;
    /**
     * Set to identity in initPreprocessor and attached to every processed frame, because the
     * engine output already has the transform applied.
     */
    private float[] transformMatrix = new float[16];
    private boolean enabled = true;

    public FrameRotationPreprocessor(Context cxt) {
        context = cxt;
        windowManager = (WindowManager) context.getSystemService(StringResolver.resolve(""));
    }

    @Override
    public void enablePreProcess(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void initPreprocessor() {
        Log.i(LOG_TAG, StringResolver.resolve(""));
        FrameFilterEngine.Builder builder = new FrameFilterEngine.Builder();
        builder.setContext(context);
        builder.setFlipX(true);
        builder.setFlipY(true);
        builder.setSmooth(true);
        builder.setMirror(true);
        builder.setDebug(false);
        engine = builder.build();
        Matrix.setIdentityM(transformMatrix, 0);
    }

    public void setFilterValue(int filterEnum, float value) {
        if (engine != null) {
            engine.setFilterValue(filterEnum, value);
        }
    }

    @Override
    public VideoCaptureFrame onPreProcessFrame(VideoCaptureFrame outFrame, VideoChannel.ChannelContext ctx) {
        if (engine == null || !enabled) {
            return outFrame;
        }

        // get display rotation
        int display = 0;
        // The display is read on each frame so a device rotation takes effect at once; with no
        // default display the rotation stays 0.
        Display d = windowManager.getDefaultDisplay();
        if (d != null) {
            display = d.getRotation();
        }

        // getRotation returns a quarter-turn count from 0 to 3, so this yields degrees: 1 gives
        // 90, 3 gives 270.
        int newRotation = 360 * display / 4;
        // The result can be negative, e.g. a frame rotation of 0 with the display at 270 gives
        // -270, while 270 with the display at 90 gives 180.
        int frameRotation = outFrame.rotation - newRotation;
        // The same width and height are passed as input and output size, and the returned texture
        // id replaces the frame's own.
        outFrame.textureId = engine.processFrame(outFrame.textureId,
                outFrame.surfaceTexture,
                outFrame.format.getWidth(),
                outFrame.format.getHeight(),
                outFrame.format.getWidth(),
                outFrame.format.getHeight(),
                frameRotation,
                outFrame.textureTransform);
        // The check uses the frame's original rotation: a quarter turn swaps the axes, so a
        // 1280x720 frame at 90 becomes 720x1280.
        if (outFrame.rotation == 90 || outFrame.rotation == 270) {
            int newWidth = outFrame.format.getWidth();
            int newHeight = outFrame.format.getHeight();
            outFrame.format.setWidth(newHeight);
            outFrame.format.setHeight(newWidth);
        }
        // Rotation is now built into the pixels, so the frame is reset to no rotation, an identity
        // transform and a plain 2D texture format.
        outFrame.rotation = 0;
        outFrame.textureTransform = transformMatrix;
        outFrame.format.setTexFormat(GLES20.GL_TEXTURE_2D);
        return outFrame;
    }

    @Override
    public void releasePreprocessor(VideoChannel.ChannelContext ctx) {
        Log.i(LOG_TAG, StringResolver.resolve(""));
        if (engine != null) {
            // Clearing the field makes later frames pass through and the setters do nothing, until
            // initPreprocessor builds a new engine.
            engine.release();
            engine = null;
        }
    }

    public void setFilterValueByName(String filterName, float value) {
        if (filterName == null || filterName.isEmpty()) {
            return;
        }

        if (engine != null) {
            engine.setFilterValueByName(filterName, value);
        }
    }

    public void setOverlayText(String text) {
        if (engine != null) {
            // Null text hides the overlay and any other text shows it; the text is passed on in
            // both cases.
            if (text == null) {
                engine.setOverlayVisible(false);
            } else {
                engine.setOverlayVisible(true);
            }
            engine.setOverlayText(text);
        }
    }
}
