/*
 * Wraps a single Camera2 or Camera1 capturer, passes most calls on to it, and listens for its open
 * and error events to recover from failures. A failing capturer is restarted once with the same
 * API. After that, Camera2 is replaced by Camera1, and only a Camera1 failure with no retries left
 * is reported. Restarts go through switchCapturer, which stops the old capturer, builds a new one,
 * initializes it with the saved context, helper and observer, and schedules startCapture with the
 * remembered size and rate. The initialized and capturing flags gate that order: initialize must
 * succeed before startCapture, and both flags are cleared before a rebuild. All delayed work runs
 * on a main-looper handler.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.gardalix.StringResolver;
import com.netease.nrtc.config.ConfigKeys;
import com.netease.nrtc.config.ReportManager;
import com.netease.nrtc.sdk.video.CameraVideoCapturer;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.video.capture.AbstractCapturer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.yunxin.base.trace.Trace;

import java.util.concurrent.atomic.AtomicBoolean;

public class FallbackCameraCapturer extends AbstractCapturer {

    private IVideoCapturer.Type currentType;
    /**
     * The type the next restart builds; restartRunnable reads it when it runs, not when it is
     * posted.
     */
    private IVideoCapturer.Type nextType;
    private CameraVideoCapturer capturer;
    private Context appContext;
    /**
     * Starts as byteBufferRecyclingEnabled and becomes true after the first LOW_PERFORMANCE event;
     * it is passed to every newly built capturer.
     */
    private boolean lowPerformance;
    private SurfaceTextureHelper surfaceTextureHelper;
    private IVideoCapturer.VideoCapturerObserver capturerObserver;
    private CaptureConfig2 currentConfig;
    /**
     * Remembered so resumeRunnable can start the rebuilt capturer with the same request.
     */
    private int captureWidth;
    private int captureHeight;
    private int captureFramerate;
    /**
     * Timeout armed by startCapture and cancelled by onOpened, onError or stopCapture.
     */
    private final int timeoutMs = 4000;
    private final int retryDelayMs = 500;
    private final int restartDelayMs = 1000;
    /**
     * Retries left for the current capturer type; it starts at maxRetries and is refilled only on
     * the fall back to Camera1.
     */
    private int retryCount;
    private final int maxRetries = 1;
    private final AtomicBoolean initialized = new AtomicBoolean();
    private final AtomicBoolean capturing = new AtomicBoolean();
    private Handler handler;

    // Retries the same camera once on failure, then falls back from Camera2 to Camera1.
    AbstractCapturer.CapturerEventListener eventListener = new CapturerEventListener() {
        @Override
        public void onOpened() {
            Trace.i(StringResolver.resolve(""),
                    StringResolver.resolve("") + currentType + StringResolver.resolve("") + lowPerformance);
            // The camera opened, so the pending timeout and any scheduled resume are dropped.
            capturing.set(true);
            handler.removeCallbacks(timeoutRunnable);
            handler.removeCallbacks(resumeRunnable);
        }

        @Override
        public void onError(AbstractCapturer.CapturerErrorType errorType, String errorInfo) {
            Trace.i(StringResolver.resolve(""),
                    StringResolver.resolve("") + errorType  + StringResolver.resolve("") + errorInfo);
            // Clearing initialized lets the initialize call inside switchCapturer pass its
            // getAndSet guard.
            initialized.set(false);
            capturing.set(false);
            handler.removeCallbacks(timeoutRunnable);
            handler.removeCallbacks(resumeRunnable);
            switch (errorType) {
                case LOW_PERFORMANCE:
                    // Handled only once: a later LOW_PERFORMANCE report while lowPerformance is
                    // already true is ignored. The same type is restarted in low-performance mode.
                    if (!lowPerformance) {
                        lowPerformance = true;
                        nextType = currentType;
                        handler.postDelayed(restartRunnable, retryDelayMs);
                    }
                    break;

                case ERROR:
                case FREEZE:
                    // For example, with Camera2: the first error drops retryCount from 1 to 0 and
                    // restarts Camera2. The second error switches to Camera1 and refills
                    // retryCount to 1. A Camera1 error then retries once, and the next one reaches
                    // the final branch.
                    if (retryCount > 0) {
                        --retryCount;
                        nextType = currentType;
                        handler.postDelayed(restartRunnable, retryDelayMs);
                    } else if (currentType == IVideoCapturer.Type.CAMERA2) {
                        nextType = IVideoCapturer.Type.CAMERA1;
                        handler.postDelayed(restartRunnable, retryDelayMs);
                        retryCount = maxRetries;
                    } else {
                        initialized.set(false);
                        capturing.set(false);
                        if (errorListener != null) {
                            errorListener.onError(errorInfo);
                        }
                        Trace.e(StringResolver.resolve(""),
                                StringResolver.resolve(""));
                    }
                    break;
                case NO_CAMERA2:
                    // Goes straight to Camera1 without using or refilling retryCount.
                    nextType = IVideoCapturer.Type.CAMERA1;
                    handler.postDelayed(restartRunnable, retryDelayMs);
                    break;
            }
        }
    };

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires when neither onOpened nor onError arrives within timeoutMs of startCapture. It
            // only reports the error and schedules no restart.
            Trace.e(StringResolver.resolve(""),
                    StringResolver.resolve("") + currentType);
            if (errorListener != null) {
                errorListener.onError(StringResolver.resolve(""));
            }
        }
    };

    private final Runnable restartRunnable = new Runnable() {
        @Override
        public void run() {
            switchCapturer(currentType, nextType, lowPerformance);
        }
    };

    private final Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            // Succeeds only if initialize ran since the flags were last cleared and capturing is
            // false, which switchCapturer arranges.
            startCapture(captureWidth, captureHeight, captureFramerate);
        }
    };

    public FallbackCameraCapturer(boolean isScreenCaptureEnabled, boolean byteBufferRecyclingEnabled) {
        super(isScreenCaptureEnabled, byteBufferRecyclingEnabled);
        // Camera2 is used whenever the device supports it; otherwise Camera1.
        if (supportsCamera2()) {
            capturer = new Camera2Capturer(isScreenCaptureEnabled, byteBufferRecyclingEnabled);
            currentType = capturer.getType();
            lowPerformance = byteBufferRecyclingEnabled;
        } else {
            capturer = new Camera1Capturer(isScreenCaptureEnabled, byteBufferRecyclingEnabled);
            currentType = capturer.getType();
            lowPerformance = byteBufferRecyclingEnabled;
        }

        retryCount = maxRetries;
        // Uses the main looper so timeouts, restarts and resumes run on one thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public FallbackCameraCapturer(boolean isScreenCaptureEnabled, IVideoCapturer.Type type,
                                  boolean byteBufferRecyclingEnabled) {
        super(isScreenCaptureEnabled, byteBufferRecyclingEnabled);
        // A requested CAMERA2 is honored only when supported; every other case builds Camera1.
        if (supportsCamera2() && type == IVideoCapturer.Type.CAMERA2) {
            capturer = new Camera2Capturer(isScreenCaptureEnabled, byteBufferRecyclingEnabled);
            currentType = capturer.getType();
            lowPerformance = byteBufferRecyclingEnabled;
        } else {
            capturer = new Camera1Capturer(isScreenCaptureEnabled, byteBufferRecyclingEnabled);
            currentType = capturer.getType();
            lowPerformance = byteBufferRecyclingEnabled;
        }

        retryCount = maxRetries;
        handler = new Handler(Looper.getMainLooper());
    }

    private boolean supportsCamera2() {
        // If the config key is present, Camera2 also requires the flag to be false. In both cases
        // API level 21 (Lollipop) or higher is required.
        if (ReportManager.hasValue(ConfigKeys.disableCamera2)) {
            return !ReportManager.getBoolean(ConfigKeys.disableCamera2, false) && Build
                    .VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        } else {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        // Saved for a later resume, though switchCapturer replaces these values from the
        // capturer's config when it has one.
        this.captureWidth = width;
        this.captureHeight = height;
        this.captureFramerate = framerate;
        if (capturer != null) {
            capturer.changeCaptureFormat(width, height, framerate);
        }
    }

    @Override
    public void dispose() {
        if (capturer != null) {
            capturer.dispose();
        }
    }

    @Override
    public Object getCurrentConfig() {
        if (capturer != null) {
            // Refreshes the cache from the live capturer; with no capturer it returns the last
            // value seen.
            currentConfig =  (CaptureConfig2)capturer.getCurrentConfig();
            return currentConfig;
        } else {
            return currentConfig;
        }
    }

    @Override
    public int getCurrentZoom() {
        // This and the other pass-through getters return -1, null or false when there is no
        // capturer.
        return capturer != null ? capturer.getCurrentZoom() : -1;
    }

    @Override
    public int getMaxZoom() {
        return capturer != null ? capturer.getMaxZoom() : -1;
    }

    @Override
    public String getName() {
        // Adds one of two suffixes to the inner name, depending on lowPerformance.
        return capturer != null ? (capturer.getName() + (lowPerformance ? StringResolver.resolve("") : StringResolver.resolve(""))) : null;
    }

    @Override
    public IVideoCapturer.Type getType() {
        return capturer != null ? capturer.getType() : null;
    }

    @Override
    public boolean hasMultipleCameras() {
        return capturer != null ? capturer.hasMultipleCameras() : false;
    }

    @Override
    public void initialize(Context applicationContext, SurfaceTextureHelper surfaceTextureHelper, IVideoCapturer.VideoCapturerObserver capturerObserver) {
        Trace.i(StringResolver.resolve(""),
                StringResolver.resolve(""));
        if (applicationContext == null) {
            throw new RuntimeException(StringResolver.resolve(""));
        }
        // A second call returns early until stopCapture, onError or switchCapturer clears the
        // flag.
        if (initialized.getAndSet(true)) {
            Trace.w(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            return;
        }
        this.appContext = applicationContext;
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.capturerObserver = capturerObserver;
        if (capturer != null) {
            capturer.initialize(applicationContext, surfaceTextureHelper , capturerObserver);
            // Attaching eventListener sends the new capturer's open and error events into the
            // retry logic above.
            if (capturer instanceof AbstractCapturer.CapturerEventSource && eventListener != null) {
                ((CapturerEventSource)capturer).setEventListener(eventListener);
            }
            // Listeners are passed to the inner capturer only when at least one is set.
            if (capturer instanceof AbstractCapturer && (errorListener != null || startedListener != null)) {
                ((AbstractCapturer)capturer).setListeners(startedListener, errorListener);
            }
        }
        Trace.i(StringResolver.resolve(""),
                StringResolver.resolve(""));
    }

    @Override
    public int setFlash(boolean on) {
        return capturer != null ? capturer.setFlash(on) : -1;
    }

    @Override
    public void setFocusAreas(float x, float y) {
        if (capturer != null) {
            capturer.setFocusAreas(x, y);
        }
    }

    @Override
    public void setMeteringAreas(float x, float y) {
        if (capturer != null) {
            capturer.setMeteringAreas(x, y);
        }
    }

    @Override
    public void setZoom(int zoom) {
        if (capturer != null) {
            capturer.setZoom(zoom);
        }
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        Trace.i(StringResolver.resolve(""),
                StringResolver.resolve(""));
        if (!initialized.get()) {
            Trace.w(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            return;
        }
        // Marks capturing before the open is confirmed, so a second call is ignored until stop or
        // error clears it.
        if (capturing.getAndSet(true)) {
            Trace.w(StringResolver.resolve(""),
                    StringResolver.resolve(""));
            return;
        }
        // Armed before the inner start so that a synchronous failure inside it can still cancel
        // the timeout through onError.
        handler.postDelayed(timeoutRunnable, timeoutMs);
        captureWidth = width;
        captureHeight = height;
        captureFramerate = framerate;
        if (capturer != null) {
            capturer.startCapture(width, height, framerate);
            currentConfig =  (CaptureConfig2)capturer.getCurrentConfig();
        }
        Trace.i(StringResolver.resolve(""),
                StringResolver.resolve(""));
    }

    @Override
    public void stopCapture() throws InterruptedException {
        // Pending timeout and resume are cancelled first so neither fires against a stopped
        // capturer.
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(resumeRunnable);

        if (capturer != null) {
            capturer.stopCapture();
        }
        this.initialized.set(false);
        this.capturing.set(false);
    }

    @Override
    public int switchCamera() {
        return capturer != null ? capturer.switchCamera() : -1;
    }

    private void switchCapturer(IVideoCapturer.Type from, IVideoCapturer.Type to, boolean low) {
        Trace.i(StringResolver.resolve(""),
                StringResolver.resolve("") + from + StringResolver.resolve("") + to);
        if (capturer != null) {
            try {
                // Snapshot taken before stopping so the rebuilt capturer starts with the same size
                // and rate.
                currentConfig =  (CaptureConfig2)capturer.getCurrentConfig();
                capturer.stopCapture();
                capturer = null;

                initialized.set(false);
                // If stopCapture throws, these lines are skipped, but onError has already cleared
                // both flags before posting the restart.
                capturing.set(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (currentConfig != null) {
            captureWidth = currentConfig.width;
            captureHeight = currentConfig.height;
            // Rates are stored multiplied by 1000, and the division truncates: 30000 gives 30 and
            // 29970 gives 29.
            captureFramerate = currentConfig.fpsRange.maxFps/1000;
        }

        switch (to) {
            case CAMERA1:
                capturer = new Camera1Capturer(preferFrontCamera, lowPerformance);
                break;
            case CAMERA2:
                capturer = new Camera2Capturer(preferFrontCamera, lowPerformance);
                break;
            // Any other type falls back to Camera1.
            default:
                capturer = new Camera1Capturer(preferFrontCamera, lowPerformance);
                break;
        }

        // Runs the full initialize path again, so the new capturer gets the event listener and the
        // started and error listeners.
        initialize(appContext, surfaceTextureHelper, capturerObserver);

        handler.removeCallbacks(resumeRunnable);
        // Removing first keeps at most one resume pending; the resume runs restartDelayMs after
        // the rebuild.
        handler.postDelayed(resumeRunnable, restartDelayMs);
        // The type is updated only here, so the next error's retry or fallback decision uses the
        // new API.
        currentType = to;
        lowPerformance = low;
    }

}
