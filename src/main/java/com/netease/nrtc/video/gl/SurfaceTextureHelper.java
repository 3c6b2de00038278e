package com.netease.nrtc.video.gl;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;

import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.frame.OesTextureBuffer;
import com.netease.yunxin.base.trace.Trace;

/**
 * The capture thread of a video source: capturers post their work and frames on its handler.
 * Texture sources (screen, camera in texture mode) draw into its SurfaceTexture; each new image is handed
 * to the listener on this thread, one at a time until the frame's buffer is returned.
 */
public class SurfaceTextureHelper {

    /** A new image in the OES texture: texture id, 4x4 texture matrix, timestamp in ns. */
    public interface OnTextureFrameAvailableListener {
        void onTextureFrameAvailable(int oesTextureId, float[] transformMatrix, long timestampNs);
    }

    private final HandlerThread thread;
    private final Handler handler;
    private SurfaceTexture surfaceTexture;
    private int oesTextureId;
    private OnTextureFrameAvailableListener listener;
    private boolean hasPendingFrame;
    private boolean textureInUse;

    private SurfaceTextureHelper(String threadName) {
        thread = new HandlerThread(threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static SurfaceTextureHelper create(String threadName) {
        return new SurfaceTextureHelper(threadName);
    }

    public Handler getHandler() {
        return handler;
    }

    /** Posts a task tagged with a token (so it can be removed), at an uptime; false when the thread has ended. */
    public boolean postAtTime(Runnable task, Object token, long uptimeMillis) {
        return handler.postAtTime(task, token, uptimeMillis);
    }

    public void removeCallbacks(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public void checkIsOnTextureThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException();
        }
    }

    /** Writes the capture thread's stack to the trace (when it hangs). */
    public void printStackTrace() {
        StringBuilder sb = new StringBuilder(thread.getName());
        for (StackTraceElement element : thread.getStackTrace()) {
            sb.append("\n").append(element);
        }
        Trace.e(thread.getName(), sb.toString());
    }

    /** The texture the producer draws into, made on first use. */
    public synchronized SurfaceTexture getSurfaceTexture() {
        if (surfaceTexture == null) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            oesTextureId = ids[0];
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, oesTextureId);
            surfaceTexture = new SurfaceTexture(oesTextureId);
            surfaceTexture.setOnFrameAvailableListener(st -> {
                hasPendingFrame = true;
                tryDeliverFrame();
            }, handler);
        }
        return surfaceTexture;
    }

    public void setTextureSize(int width, int height) {
        getSurfaceTexture().setDefaultBufferSize(width, height);
    }

    public void startListening(OnTextureFrameAvailableListener listener) {
        getSurfaceTexture();
        handler.post(() -> {
            this.listener = listener;
            tryDeliverFrame();
        });
    }

    public void stopListening() {
        handler.post(() -> {
            listener = null;
            hasPendingFrame = false;
        });
    }

    /** Wraps the current texture image; releasing the buffer returns the texture for the next image. */
    public VideoFrame.TextureBuffer createTextureBuffer(int width, int height, Matrix transformMatrix) {
        return new OesTextureBuffer(width, height, VideoFrame.TextureBuffer.Type.OES, oesTextureId,
                transformMatrix, this, this::returnTextureFrame);
    }

    public void returnTextureFrame() {
        handler.post(() -> {
            textureInUse = false;
            tryDeliverFrame();
        });
    }

    private void tryDeliverFrame() {
        if (listener == null || !hasPendingFrame || textureInUse) {
            return;
        }
        hasPendingFrame = false;
        textureInUse = true;
        surfaceTexture.updateTexImage();
        float[] matrix = new float[16];
        surfaceTexture.getTransformMatrix(matrix);
        listener.onTextureFrameAvailable(oesTextureId, matrix, surfaceTexture.getTimestamp());
    }

    public void dispose() {
        handler.post(() -> {
            listener = null;
            if (surfaceTexture != null) {
                surfaceTexture.release();
            }
        });
        thread.quitSafely();
    }
}
