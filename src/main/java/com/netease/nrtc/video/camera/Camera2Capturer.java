/*
 * Captures camera frames through the Android camera2 API and passes each one to a
 * VideoCapturerObserver, either as an I420 buffer copied from an ImageReader or as an OES texture
 * taken from a SurfaceTexture helper. initialize picks a camera by facing and sets up the capture
 * handler. startCapture snaps the requested size and frame rate to supported values and then opens
 * the camera; the device callbacks build the session, and the session callbacks start the
 * repeating request. Device, session and capture callbacks all run on captureHandler, and public
 * setters post their work there through runOnCameraThread, which refuses work until capture has
 * started. A switching flag guarded by frameLock drops frames during a camera switch, and a
 * foreground listener reopens the camera after a disconnect once the app becomes active again.
 */
package com.netease.nrtc.video.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.AndroidException;
import android.util.Range;
import android.view.Surface;

import com.gardalix.StringResolver;
import com.netease.nrtc.engine.impl.EngineState;
import com.netease.nrtc.monitor.ForegroundMonitor;
import com.netease.nrtc.profile.ProfileReporter;
import com.netease.nrtc.sdk.common.YuvHelper;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.utility.video.YuvDump;
import com.netease.nrtc.video.capture.AbstractCapturer;
import com.netease.nrtc.video.capture.AbstractCapturer.CapturerErrorType;
import com.netease.nrtc.video.capture.AbstractCapturer.CapturerEventListener;
import com.netease.nrtc.video.capture.AbstractCapturer.CapturerEventSource;
import com.netease.nrtc.video.channel.VideoChannel2;
import com.netease.nrtc.video.frame.JavaI420Buffer;
import com.netease.nrtc.video.frame.OesTextureBuffer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.nrtc.video.render.RenderCommon;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lint's API-level check is silenced for the whole class, and nothing here stops it from running
 * on an API level that lacks camera2.
 */
@SuppressLint("NewApi")
public class Camera2Capturer extends AbstractCapturer implements CapturerEventSource {
    /**
     * Holds the snapped size and fps range from configureFormat, which replaces it whole on each
     * reconfigure. It is read by createSession, the reader and texture setup, and both frame
     * paths, and it falls back to a fixed 640x480 config if a session is built before any format
     * was chosen.
     */
    private CaptureConfig2 captureConfig;
    /**
     * The camera in use: chooseCamera sets the first one, and selectNextCamera steps it through
     * cameraIds.
     */
    private String cameraId;
    private ArrayList<String> cameraIds;
    /**
     * Read from the characteristics of the current camera and attached to every outgoing
     * VideoFrame; the texture path also checks it for 270 to choose the mirror flag.
     */
    private int sensorOrientation;
    /**
     * The active pixel array; applyZoom centres its crop rectangle on this rectangle's width and
     * height.
     */
    private Rect sensorArraySize;

    private IVideoCapturer.VideoCapturerObserver frameObserver;
    /**
     * Set by startCapture and cleared in stopCaptureHandler. runOnCameraThread posts nothing while
     * it is false, so the setters and restarts do nothing before start and after stop.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    /**
     * True from onOpened until onDisconnected or onClosed. changeCaptureFormat restarts the camera
     * only while this is set; otherwise the new config just waits for the next open.
     */
    private final AtomicBoolean cameraOpened = new AtomicBoolean();
    /**
     * Foreground state from ForegroundMonitor, starting true. While it is false, errors are not
     * sent to eventListener.
     */
    private final AtomicBoolean active = new AtomicBoolean(true);
    /**
     * Set when the device disconnects or is disabled. The foreground listener consumes it once to
     * reopen the camera.
     */
    private final AtomicBoolean pendingRestart = new AtomicBoolean();

    /**
     * True only when setupCaptureHandler created captureThread itself. Only in that case does
     * stopCaptureHandler quit and join the thread.
     */
    private boolean ownsCaptureThread = false;

    private CameraManager cameraManager;
    private CameraCharacteristics cameraCharacteristics;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private CaptureRequest.Builder requestBuilder;
    private HandlerThread captureThread;
    private Handler captureHandler;
    /**
     * A new one is made on each configured session while startedListener is set, and each
     * delivered frame is reported to it.
     */
    private FrameWatchdog frameTracker;
    private CapturerEventListener eventListener;
    /**
     * Zoom factors in percent indexed by zoom level, 100 entries running from 100 up to the
     * maximum digital zoom times 100. It is null when the camera reports a maximum below 1.
     */
    private ArrayList<Float> zoomRatios;
    /**
     * Set only after the session has accepted the crop request for that level.
     */
    private int currentZoom;
    /**
     * The highest valid zoom level, which is the last index of zoomRatios (99 once ratios are
     * built).
     */
    private int maxZoom;
    private Surface previewSurface;
    private ImageReader imageReader;

    /**
     * The frame callbacks test switching under this lock, and switchCamera does its test-and-set
     * under it, so a switch cannot start halfway through the drop check.
     */
    private final Object frameLock = new Object();
    /**
     * True from switchCamera until finishSwitch has released the old camera and requested the new
     * one; both frame paths drop frames while it is set.
     */
    private volatile boolean switching = false;
    //for dump
    private FileChannel dumpChannel = null;
    private YuvDump yuvDump = null;
    /**
     * These three hold the last values the caller asked for, before snapping to what the camera
     * supports; changeCaptureFormat compares new requests against them to skip repeats.
     */
    private int captureWidth = 0;
    private int captureHeight = 0;
    private int frameRate = 0;
    /**
     * Scale factor that Camera2Utils.getFpsScale gives for the camera's fps ranges. createSession
     * divides the stored range by it for CONTROL_AE_TARGET_FPS_RANGE, and the texture path divides
     * maxFps by it for the observer. It stays 1000 until configureFormat runs.
     */
    private int fpsDivisor = 1000;
    private boolean frontFacing = true;
    /**
     * Makes initialize run only once; stopCapture clears it, so a capturer that finished stopping
     * can be initialized again.
     */
    private boolean initialized = false;
    /**
     * openCamera resets this, so onFirstFrame fires once per open, switches and restarts included.
     */
    private boolean firstFrameReported = false;
    /**
     * The focus and metering setters build it lazily from the current characteristics, and
     * releaseCamera drops it, so a camera reached by a switch gets a new mapper.
     */
    private FocusAreaMapper areaCalculator = null;

    /**
     * Both flags go to AbstractCapturer; this class reads textureMode and preferFrontCamera but
     * never sets them.
     */
    public Camera2Capturer(boolean useTexture, boolean frontCam) {
        super(useTexture, frontCam);
    }

    /**
     * openCamera passes captureHandler, so these device callbacks run on the capture thread, which
     * is what each checkOnCameraThread asserts.
     */
    private final CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() {
        // Turns an error code into log text, and an unknown code gets its number appended. The
        // disabled case also sets pendingRestart, so every call with that code arms a restart.
        private String stateName(int state) {
            switch (state) {
                case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                    return StringResolver.resolve("");
                case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                    return StringResolver.resolve("");
                case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                    // reopened once the monitor reports the capturer active again
                    pendingRestart.set(true);
                    return StringResolver.resolve("");
                case CameraDevice.StateCallback.ERROR_CAMERA_DEVICE:
                    return StringResolver.resolve("");
                case CameraDevice.StateCallback.ERROR_CAMERA_SERVICE:
                    return StringResolver.resolve("");
                default:
                    return StringResolver.resolve("") + state;
            }
        }

        @Override
        public void onOpened(CameraDevice cameraDevice) {
            checkOnCameraThread();
            Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));

            // The device is stored before createSession because that method builds the request and
            // the session from it. cameraOpened is set once session creation has been requested,
            // before the session is configured.
            if (cameraDevice != null) {
                Camera2Capturer.this.cameraDevice = cameraDevice;
                createSession();
                cameraOpened.set(true);
                if (eventListener != null) {
                    eventListener.onOpened();
                }
                if (startedListener != null) {
                    startedListener.onCameraOpening(cameraId);
                }
            }
        }

        @Override
        public void onDisconnected(CameraDevice cameraDevice) {
            checkOnCameraThread();
            Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
            if (startedListener != null) {
                startedListener.onCameraReleased();
            }
            if (cameraDevice != null) {
                cameraDevice.close();
                Camera2Capturer.this.cameraDevice = null;
            }
            cameraOpened.set(false);
            pendingRestart.set(true);
        }

        @Override
        public void onError(CameraDevice cameraDevice, int errorCode) {
            checkOnCameraThread();
            Trace.e(StringResolver.resolve(""), stateName(errorCode));
            if (cameraDevice != null) {
                cameraDevice.close();
                Camera2Capturer.this.cameraDevice = null;
                if (eventListener != null && active.get())
                    eventListener.onError(CapturerErrorType.ERROR, stateName(errorCode));
            }
        }

        @Override
        public void onClosed(CameraDevice camera) {
            checkOnCameraThread();
            Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));

            cameraOpened.set(false);
            if (startedListener != null) {
                startedListener.onCameraReleased();
            }
            super.onClosed(camera);
        }
    };
    /**
     * The session is stored first because configureRequest's later setters and
     * submitRepeatingRequest use it. Auto mode, stabilization and the zoom table go onto the
     * builder before the first repeating request, then the watchdog starts and the observer is
     * told capture began. A failure in any step goes to eventListener only while active.
     */
    private final CameraCaptureSession.StateCallback sessionStateCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(CameraCaptureSession session) {
            checkOnCameraThread();
            captureSession = session;
            try {
                configureRequest();
                submitRepeatingRequest();
                startTracker(true);
            } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
                e.printStackTrace();
                if (eventListener != null && active.get())
                    eventListener.onError(CapturerErrorType.ERROR, StringResolver.resolve(""));
            }
        }

        @Override
        public void onConfigureFailed(CameraCaptureSession session) {
            checkOnCameraThread();
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            if (eventListener != null && active.get())
                eventListener.onError(CapturerErrorType.ERROR, StringResolver.resolve(""));
        }
    };
    /**
     * Only failed captures are handled. REASON_ERROR notifies startedListener in its own case and
     * again in the flushed case, and every failure of any reason also goes to eventListener while
     * active.
     */
    private final CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
            checkOnCameraThread();
            Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + failure.getReason());
            switch (failure.getReason()) {
                case CaptureFailure.REASON_ERROR:
                    if (startedListener != null) {
                        startedListener.onError(StringResolver.resolve(""));
                    }
                    // falls through
                case CaptureFailure.REASON_FLUSHED:
                    if (startedListener != null) {
                        startedListener.onError(StringResolver.resolve(""));
                    }
                    break;
                default:
                    break;
            }
            if (eventListener != null && active.get())
                eventListener.onError(CapturerErrorType.ERROR, StringResolver.resolve(""));
        }
    };

    /**
     * Converts each YUV_420_888 image into a newly allocated I420 buffer and wraps it with
     * sensorOrientation and the elapsedRealtime clock, not the image timestamp. After delivery the
     * frame is released. Each early return that holds an image closes it first, so the two-image
     * reader queue does not fill up.
     */
    private final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
            Image image = null;
            try {
                // acquireLatestImage discards older queued images, so under load only the newest
                // one is converted. It throws IllegalStateException when the reader is closed or
                // when too many images are already held.
                image = reader.acquireLatestImage();
            } catch (IllegalStateException e) {
                Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + e);
                return;
            }
            if (image == null) {
                Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
                return;
            }

            // Tested under frameLock, so once switchCamera raises the flag, frames still coming
            // from the old camera are dropped.
            synchronized (frameLock) {
                if (switching) {
                    Trace.w(StringResolver.resolve(""), StringResolver.resolve(""));
                    image.close();
                    return;
                }
            }

            if (startedListener != null && !firstFrameReported) {
                startedListener.onFirstFrame();
                firstFrameReported = true;
            }

            int width = image.getWidth();
            int height = image.getHeight();
            long timestamp = image.getTimestamp();
            if (image.getPlanes() == null) {
                image.close();
                return;
            }
            // Only three-plane images go on to conversion.
            if (image.getPlanes().length != 3) {
                image.close();
                return;
            }

            int stride0 = image.getPlanes()[0].getRowStride();
            int stride1 = image.getPlanes()[1].getRowStride();
            int stride2 = image.getPlanes()[2].getRowStride();
            int pixelStride1 = image.getPlanes()[1].getPixelStride();
            int pixelStride2 = image.getPlanes()[2].getPixelStride();
            // Android420ToI420 takes a single chroma pixel stride, so U and V must match: for
            // example 2 and 2 for interleaved chroma, or 1 and 1 for planar chroma.
            if (pixelStride1 != pixelStride2) {
                Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + pixelStride1 + StringResolver.resolve("") + pixelStride2);
                image.close();
                return;
            }

            JavaI420Buffer i420Buffer = JavaI420Buffer.allocate(width, height);
            YuvHelper.Android420ToI420(image.getPlanes()[0].getBuffer(),
                    stride0,
                    image.getPlanes()[1].getBuffer(),
                    stride1,
                    image.getPlanes()[2].getBuffer(),
                    stride2,
                    pixelStride1,
                    i420Buffer.getDataY(),
                    i420Buffer.getDataU(),
                    i420Buffer.getDataV(),
                    width,
                    height);
            VideoFrame frame = new VideoFrame(i420Buffer, sensorOrientation,
                    SystemClock.elapsedRealtime());
            // The statistics get the frame's own timestamp, which comes from the elapsedRealtime
            // value set just above.
            reportStats(frame.getTimestampMs());

            if (EngineState.dumpEnabled) {
                dumpFrame(image, frame);
            }
            if (frameTracker != null) {
                frameTracker.onFrame();
            }
            if (frameObserver != null) {
                frameObserver.onFrameCaptured(frame, captureConfig.fpsRange.maxFps / 1000, frontFacing);
            }
            // The image is closed and the frame released right after delivery, so the observer's
            // callback runs while both are still valid.
            image.close();
            frame.release();
        }
    };

    @Override
    public void changeCaptureFormat(int width, int height, int frameRate) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + width + StringResolver.resolve("") + height + StringResolver.resolve("") + frameRate);
        if (cameraCharacteristics == null) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        if (captureWidth == width && captureHeight == height && this.frameRate == frameRate) {
            Trace.w(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        if (configureFormat(width, height, frameRate) && cameraOpened.get()) {
            if (!runOnCameraThread(this::restartCaptureTask)) {
                Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        }
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    @Override
    public Object getCurrentConfig() {
        return captureConfig;
    }

    @Override
    public int getCurrentZoom() {
        return currentZoom;
    }

    @Override
    public int getMaxZoom() {
        return maxZoom;
    }

    @Override
    public IVideoCapturer.Type getType() {
        return IVideoCapturer.Type.CAMERA2;
    }

    @Override
    public boolean hasMultipleCameras() {
        try {
            return cameraManager != null && cameraManager.getCameraIdList().length > 1;
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void initialize(Context context, SurfaceTextureHelper surfaceTextureHelper, IVideoCapturer.VideoCapturerObserver observer) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        if (initialized) {
            Trace.w(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        if (context == null) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        this.context = context;
        cameraManager = (CameraManager) this.context.getSystemService(StringResolver.resolve(""));
        chooseCamera();
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.frameObserver = observer;
        // Overrides what chooseCamera set, using the constructor's preference.
        frontFacing = this.preferFrontCamera;
        setupCaptureHandler();
        initialized = true;
        // Added here and removed in stopCapture.
        ForegroundMonitor.getInstance().addListener(monitorListener);
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    @Override
    public int setFlash(boolean on) {
        boolean isLoseFlash = !(cameraCharacteristics != null && cameraCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE));
        if (isLoseFlash) {
            return 2;
        }
        if (!runOnCameraThread(() -> applyFlash(on))) {
            return 1;
        }
        return 0;
    }

    @Override
    public void setFocusAreas(float x, float y) {
        if (areaCalculator == null) {
            areaCalculator = new FocusAreaMapper(cameraCharacteristics, context);
        }
        areaCalculator.setFocusSize(200);
        RectF area = areaCalculator.createFocusArea(x, y);
        Rect rectArea = areaCalculator.toRect(area);
        runOnCameraThread(() -> applyFocusArea(rectArea));
    }

    @Override
    public void setMeteringAreas(float x, float y) {
        if (areaCalculator == null) {
            areaCalculator = new FocusAreaMapper(cameraCharacteristics, context);
        }
        areaCalculator.setFocusSize(300);
        RectF area = areaCalculator.createFocusArea(x, y);
        Rect rectArea = areaCalculator.toRect(area);
        // Exposure uses the mapped rectangle, made here with focus size 300 and given weight 500.
        MeteringRectangle meteringRectangle = new MeteringRectangle(rectArea, 500);
        runOnCameraThread(() -> applyMetering(meteringRectangle));
    }

    @Override
    public void setZoom(int level) {
        if (level < 0) {
            throw new RuntimeException();
        }
        runOnCameraThread(() -> applyZoom(level));
    }

    @Override
    public void setEventListener(CapturerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        if (!initialized) {
            throw new IllegalStateException(StringResolver.resolve(""));
        }
        if (started.getAndSet(true)) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        if (!isCameraSupported(cameraId) && eventListener != null && active.get()) {
            eventListener.onError(CapturerErrorType.NO_CAMERA2, StringResolver.resolve(""));
            return;
        }
        configureFormat(width, height, framerate);
        openCamera();
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    @Override
    public void stopCapture() throws InterruptedException {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        CountDownLatch stopLatch = new CountDownLatch(1);
        if (!runOnCameraThread(() -> releaseLatched(stopLatch))) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        if (!stopLatch.await(3_000, TimeUnit.MILLISECONDS)) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            if (startedListener != null) {
                startedListener.onError(StringResolver.resolve(""));
            }
        }
        // Clears started, so later setters and restarts are refused. An owned thread is joined
        // after quitSafely, which lets tasks already queued finish.
        stopCaptureHandler();
        if (EngineState.dumpEnabled) {
            try {
                if (dumpChannel != null) dumpChannel.close();
                if (yuvDump != null) yuvDump.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        stopTracker();
        ForegroundMonitor.getInstance().removeListener(monitorListener);
        this.initialized = false;
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    @Override
    public int switchCamera() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        if (!started.get()) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return -1;
        }

        boolean found = selectNextCamera();
        if (!found) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return -1;
        }

        synchronized (frameLock) {
            if (switching) {
                Trace.w(StringResolver.resolve(""), StringResolver.resolve(""));
                return 0;
            }
            switching = true;
        }
        if (captureConfig != null) {
            // The last snapped size becomes the new request, together with the frame rate asked
            // for earlier, and is snapped again to the new camera's sizes.
            configureFormat(captureConfig.width, captureConfig.height, frameRate);
        }

        if (!runOnCameraThread(this::finishSwitch)) {
            Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
            if (errorListener != null) {
                errorListener.onError(StringResolver.resolve(""));
            }
            return -1;
        }
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        return 0;
    }

    /**
     * Closes everything and then opens the current cameraId; the new session is built later in
     * onOpened. This must run on the capture thread.
     */
    private void restartCamera() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        checkOnCameraThread();
        releaseCamera();
        openCamera();
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    /**
     * Stops the repeating request before closing the session, then closes the device, the reader
     * and the surface. The reader's listener is removed first, so no callback reaches a closed
     * reader. Each step skips fields that are already null, so a part that was already released is
     * left alone.
     */
    private void releaseCamera() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        checkOnCameraThread();
        try {
            if (captureSession != null) {
                // Errors from stopRepeating are only printed, so the close steps below still run.
                captureSession.stopRepeating();
            }
        } catch (CameraAccessException | IllegalStateException e) {
            e.printStackTrace();
        }
        if (captureSession != null) {
            captureSession.close();
            captureSession = null;
        }
        if (cameraDevice != null) {
            cameraDevice.close();
            cameraDevice = null;
        }
        if (imageReader != null) {
            imageReader.setOnImageAvailableListener(null, null);
            imageReader.close();
            imageReader = null;
        }
        if (previewSurface != null) {
            previewSurface.release();
            previewSurface = null;
        }

        // In texture mode any frame still held is handed back to the helper and listening stops
        // until startTextureListening runs again.
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.returnTextureFrame();
            surfaceTextureHelper.stopListening();
        }
        if (areaCalculator != null) {
            areaCalculator = null;
        }
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    /**
     * Moves to the next id in the list, wrapping around, and reloads orientation, array size and
     * facing for it. With ids "0" and "1" and current "1", the index becomes (1+1)%2 = 0, so "0"
     * is chosen.
     */
    private boolean selectNextCamera() {
        if (cameraIds == null) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
        try {
            if (cameraIds != null && cameraIds.size() < 2) {
                Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + cameraIds.size());
                if (errorListener != null) {
                    errorListener.onError(StringResolver.resolve(""));
                }
                return false;
            }
            // If the current id is missing from the list, indexOf gives -1 and the next index is
            // 0.
            int index = cameraIds.indexOf(cameraId);
            index = (index + 1) % cameraIds.size();
            cameraId = cameraIds.get(index);
            cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
            Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + cameraId + StringResolver.resolve("") + cameraIds.size());
        } catch (CameraAccessException e) {
            e.printStackTrace();
            return false;
        }

        sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        sensorArraySize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
        if (facing.equals(CameraCharacteristics.LENS_FACING_FRONT)) {
            this.frontFacing = true;
        } else {
            this.frontFacing = false;
        }
        return true;
    }

    /**
     * Runs for each new session, because createSession makes a new builder every time.
     */
    private void configureRequest() {
        requestBuilder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO);
        configureStabilization();
        configureZoomRatios();
    }

    // prefers optical stabilization, falls back to video stabilization
    private void configureStabilization() {
        // The optical list can be null. When ON is offered, the optical mode is enabled and video
        // stabilization is set off, so only one of them is active.
        int[] opticalModes = cameraCharacteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        if (opticalModes != null) {
            for (int mode : opticalModes) {
                if (mode == CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON) {
                    requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_ON);
                    requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_OFF);
                    Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
                    return;
                }
            }
        }
        // Reached only when optical ON is not offered; the first video ON mode found turns optical
        // off.
        int[] videoModes = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        for (int mode : videoModes) {
            if (mode == CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON) {
                requestBuilder.set(CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE_ON);
                requestBuilder.set(CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE_OFF);
                Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
                return;
            }
        }
        Trace.w(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    /**
     * For a maximum digital zoom of 4.0 the local maxZoom becomes 400 and the step is
     * (400-100)/100 = 3, giving 100, 103 and so on up to 394, then 400: 100 entries in all, with a
     * last step of 6 and top level 99. A maximum of exactly 1 gives 100 entries that are all 100.
     * The local variable hides the field, which is set only from the list size.
     */
    private void configureZoomRatios() {
        float maxZoom = cameraCharacteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        if (maxZoom >= 1f) {
            maxZoom *= 100;
            float incremental = (maxZoom - 100) / 100;
            zoomRatios = new ArrayList<>();
            zoomRatios.add(100f);
            for (int i = 1; i < 99; i++) {
                zoomRatios.add(100 + i * incremental);
            }
            zoomRatios.add(maxZoom);
            this.maxZoom = zoomRatios.size() - 1;
        } else {
            zoomRatios = null;
        }
    }

    /**
     * Builds the builder's current state into a repeating request that replaces the previous one.
     * Every setter changes requestBuilder and then calls this, so settings build up on the builder
     * until the next session makes a new builder.
     */
    private void submitRepeatingRequest() throws CameraAccessException, IllegalStateException, IllegalArgumentException {
        captureSession.setRepeatingRequest(requestBuilder.build(), captureCallback, captureHandler);
    }

    /**
     * Borrows the texture helper's handler when it has one, so camera callbacks and texture frames
     * run on one thread. Otherwise a dedicated thread is started that this class owns.
     */
    private void setupCaptureHandler() {
        if (surfaceTextureHelper != null && surfaceTextureHelper.getHandler() != null) {
            captureHandler = surfaceTextureHelper.getHandler();
            ownsCaptureThread = false;
        } else {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            captureThread = new HandlerThread(StringResolver.resolve(""));
            captureThread.start();
            captureHandler = new Handler(captureThread.getLooper());
            ownsCaptureThread = true;
        }
    }

    /**
     * A borrowed handler's thread belongs to the texture helper, so it keeps running and only
     * messages tied to this object are removed from it.
     */
    private void stopCaptureHandler() {
        started.set(false);
        if (ownsCaptureThread && captureThread != null) {
            captureThread.quitSafely();
            try {
                captureThread.join();
                captureThread = null;
                captureHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
            captureHandler.removeCallbacksAndMessages(this);
        }
    }

    /**
     * Uses the record template with a single output surface. In buffer mode that surface is an
     * ImageReader sized to captureConfig. In texture mode it wraps the helper's SurfaceTexture,
     * which listening has just sized to the same config. The AE range is the stored range divided
     * by fpsDivisor; for example, a divisor of 1000 turns stored values 15000 and 30000 into 15
     * and 30.
     */
    private void createSession() {
        try {
            requestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            if (!textureMode) {
                setupImageReader();
                previewSurface = imageReader.getSurface();
            } else {
                try {
                    // A failure to start listening is only printed, and the Surface is still built
                    // from the helper's texture.
                    startTextureListening();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                previewSurface = new Surface(surfaceTextureHelper.getSurfaceTexture());
            }

            requestBuilder.addTarget(previewSurface);
            requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, new Range<>(captureConfig.fpsRange.minFps / fpsDivisor, captureConfig.fpsRange.maxFps / fpsDivisor));
            // The session continues asynchronously in sessionStateCallback; an access error here
            // is only printed, so no error event fires.
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface), sessionStateCallback, captureHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the texture size to the config so SurfaceTexture buffers match the chosen size. Without
     * a config, a fixed 640x480 one is made first.
     */
    private void startTextureListening() {
        if (surfaceTextureHelper == null) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        if (captureConfig == null) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            captureConfig = new CaptureConfig2(StringResolver.resolve(""), 640, 480, 0, 30);
        }
        surfaceTextureHelper.setTextureSize(captureConfig.width, captureConfig.height);
        surfaceTextureHelper.startListening(this::onTextureFrame);
    }

    /**
     * Must run on the capture thread, and the listener is registered on captureHandler too.
     * maxImages of 2 caps how many images can be held at once, which is why the listener closes
     * each one promptly.
     */
    private void setupImageReader() {
        checkOnCameraThread();
        if (captureConfig == null) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            captureConfig = new CaptureConfig2(StringResolver.resolve(""), 640, 480, 0, 30);
        }
        imageReader = ImageReader.newInstance(captureConfig.width, captureConfig.height, ImageFormat.YUV_420_888, 2);
        if (imageReader == null) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        imageReader.setOnImageAvailableListener(imageListener, captureHandler);
    }

    /**
     * Throws IllegalStateException when called off captureHandler's thread. Device, session and
     * reader work stays on that one thread, so those fields need no locking.
     */
    private void checkOnCameraThread() {
        if (Thread.currentThread() != captureHandler.getLooper().getThread()) {
            throw new IllegalStateException(StringResolver.resolve(""));
        }
    }

    /**
     * Walks the ids in list order and stops at the first whose facing matches preferFrontCamera;
     * for a back preference, any facing other than front matches. If none matches, the loop ends
     * on the last id with its characteristics loaded. A null or empty list throws, and an access
     * or argument error returns before orientation and array size are read.
     */
    private void chooseCamera() {
        cameraIds = Camera2Utils.getCameraIds(cameraManager);
        if (cameraIds == null || (cameraIds != null && cameraIds.size() <= 0)) {
            throw new RuntimeException(StringResolver.resolve(""));
        }
        try {
            for (String id : cameraIds) {
                cameraId = id;
                cameraCharacteristics = cameraManager.getCameraCharacteristics(cameraId);
                Integer facing = cameraCharacteristics.get(CameraCharacteristics.LENS_FACING);
                if (preferFrontCamera) {
                    if (facing.equals(CameraCharacteristics.LENS_FACING_FRONT)) {
                        frontFacing = true;
                    } else {
                        continue;
                    }
                } else {
                    if (facing.equals(CameraCharacteristics.LENS_FACING_FRONT)) {
                        continue;
                    } else {
                        frontFacing = false;
                    }
                }
                break;
            }
        } catch (CameraAccessException | IllegalArgumentException e) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
            return;
        }

        sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        sensorArraySize = cameraCharacteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    }

    /**
     * Posted by changeCaptureFormat so the reopen happens on the capture thread.
     */
    private void restartCaptureTask() {
        restartCamera();
    }

    /**
     * Reopens on the new id, then gives errorListener the new facing. switching is cleared after
     * the release and the open request are done; the new camera's frames arrive later through the
     * device and session callbacks.
     */
    private void finishSwitch() {
        restartCamera();
        if (errorListener != null) {
            errorListener.onCameraSwitched(frontFacing);
        }

        synchronized (frameLock) {
            switching = false;
        }
    }

    /**
     * TORCH keeps the flash lit for as long as the repeating request carries it. Errors are only
     * printed, so the caller of setFlash is not told.
     */
    private void applyFlash(boolean on) {
        try {
            if (on) {
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
            } else {
                requestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            }
            submitRepeatingRequest();
        } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called for every delivered frame. It reports one event and then the frame timestamp twice,
     * once for each of the High and Base ScaleMode video types.
     */
    private void reportStats(long timestamp) {
        ProfileReporter.getInstance().reportEvent(StringResolver.resolve(""), StringResolver.resolve(""), "", 0);
        ProfileReporter.getInstance().reportValue(StringResolver.resolve(""), StringResolver.resolve(""),
                String.valueOf(VideoChannel2.ScaleMode.High.videoType()), String.valueOf(timestamp), 0);
        ProfileReporter.getInstance().reportValue(StringResolver.resolve(""), StringResolver.resolve(""),
                String.valueOf(VideoChannel2.ScaleMode.Base.videoType()), String.valueOf(timestamp), 0);
    }

    /**
     * The open result arrives later in cameraStateCallback on captureHandler. A SecurityException,
     * thrown when the camera permission is missing, or an access error goes to startedListener.
     */
    private void openCamera() {
        try {
            firstFrameReported = false;
            Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + frontFacing + StringResolver.resolve("") + sensorOrientation + StringResolver.resolve("") + cameraId);
            cameraManager.openCamera(cameraId, cameraStateCallback, captureHandler);
        } catch (SecurityException | CameraAccessException e) {
            e.printStackTrace();
            if (startedListener != null) {
                startedListener.onError(StringResolver.resolve(""));
            }
        }
    }

    /**
     * Counts LIMITED, FULL, LEVEL_3 and EXTERNAL hardware levels as supported, and LEGACY or any
     * unknown level as not supported. A CameraAccessException is an AndroidException, so access
     * errors are caught and give false.
     */
    public boolean isCameraSupported(String cameraId) {
        boolean isSupportCamera2 = false;
        if (cameraManager == null) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return isSupportCamera2;
        }

        try {
            CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
            String desc;
            switch (characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)) {
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED:
                    desc = StringResolver.resolve("");
                    isSupportCamera2 = true;
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY:
                    desc = StringResolver.resolve("");
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_FULL:
                    desc = StringResolver.resolve("");
                    isSupportCamera2 = true;
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_3:
                    desc = StringResolver.resolve("");
                    isSupportCamera2 = true;
                    break;
                case CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_EXTERNAL:
                    desc = StringResolver.resolve("");
                    isSupportCamera2 = true;
                    break;
                default:
                    desc = StringResolver.resolve("");
            }
            Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + Build.VERSION.SDK_INT + StringResolver.resolve("") + desc);
        } catch (AndroidException e) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }

        return isSupportCamera2;
    }

    /**
     * Counts down only after the release returns, which lets stopCapture's wait end. If
     * releaseCamera throws, the latch is never counted and the caller waits out the timeout.
     */
    private void releaseLatched(CountDownLatch latch) {
        releaseCamera();
        latch.countDown();
    }

    /**
     * With a 4000x3000 array and a ratio of 4.0, the scale is 8, deltas are 500 and 375 around the
     * centre 2000,1500, and the crop is (1500,1125,2500,1875), a quarter of each side. Level 0
     * gives ratio 1, scale 2 and the full array. Nothing happens without a session, and
     * currentZoom stays unchanged when the request is rejected.
     */
    private void applyZoom(int level) {
        if (captureSession != null) {
            float ratio = zoomRatios.get(level) / 100;
            double diameterScale = ratio * 2.0;
            int deltaX = (int) (sensorArraySize.width() / diameterScale);
            int deltaY = (int) (sensorArraySize.height() / diameterScale);
            int centerX = sensorArraySize.width() / 2;
            int centerY = sensorArraySize.height() / 2;
            Rect rect = new Rect(centerX - deltaX,centerY - deltaY, centerX + deltaX, centerY + deltaY);
            requestBuilder.set(CaptureRequest.SCALER_CROP_REGION, rect);
            try {
                submitRepeatingRequest();
            } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
                e.printStackTrace();
                Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
                return;
            }
            currentZoom = level;
        }
    }

    /**
     * Also puts autofocus into AUTO mode; the rectangle replaces any earlier AE regions on the
     * builder.
     */
    private void applyMetering(MeteringRectangle meteringRectangle) {
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        requestBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, new MeteringRectangle[]{meteringRectangle});
        try {
            submitRepeatingRequest();
        } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets AUTO autofocus, one AF region, and a START trigger on the builder, so the repeating
     * request built from it carries the trigger.
     */
    private void applyFocusArea(Rect rect) {
        MeteringRectangle meteringRectangle = new MeteringRectangle(rect, 0);
        requestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
        requestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, new MeteringRectangle[]{meteringRectangle});
        requestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
        try {
            submitRepeatingRequest();
        } catch (CameraAccessException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops any running watchdog before a new one replaces it. The only caller passes true, from
     * onConfigured.
     */
    private void startTracker(boolean success) {
        if (frameTracker != null) {
            frameTracker.stop();
        }
        if (startedListener != null) {
            frameTracker = new FrameWatchdog(startedListener);
        }
        if (frameObserver != null) {
            frameObserver.onCapturerStarted(success);
        }
    }

    /**
     * Called from stopCapture after the capture thread has been stopped, and it tells the observer
     * that capture ended.
     */
    private void stopTracker() {
        if (frameTracker != null) {
            frameTracker.stop();
            frameTracker = null;
        }
        if (frameObserver != null) {
            frameObserver.onCapturerStopped();
        }
    }

    /**
     * Records the raw request, then snaps it to the camera's fps ranges and output sizes. When
     * either list is empty it returns false and keeps the previous captureConfig. fpsDivisor is
     * recomputed on each call, and cameraCharacteristics must already be loaded.
     */
    private boolean configureFormat(int width, int height, int frameRate) {
        this.captureWidth = width;
        this.captureHeight = height;
        this.frameRate = frameRate;
        Range<Integer>[] fpsRanges = cameraCharacteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        fpsDivisor = Camera2Utils.getFpsScale(fpsRanges);
        List<CaptureConfig2.FpsRange> availableFpsRanges = Camera2Utils.toFpsRanges(fpsRanges, fpsDivisor);
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + availableFpsRanges);
        List<Size> availableSizes = Camera2Utils.getSupportedSizes(cameraCharacteristics);
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + availableSizes);

        if (availableFpsRanges.isEmpty() || availableSizes.isEmpty()) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }

        CaptureConfig2.FpsRange fpsRange = CameraSizeSelector.selectFpsRange(availableFpsRanges, this.frameRate);
        Size size = CameraSizeSelector.selectPreviewSize(availableSizes, width, height);
        captureConfig = new CaptureConfig2(StringResolver.resolve(""), size.getWidth(), size.getHeight(), fpsRange);
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + captureConfig.width + StringResolver.resolve("") + captureConfig.height + StringResolver.resolve("") + captureConfig.fpsRange.toString());
        return true;
    }

    /**
     * Runs on the texture thread. Frames during a switch are handed straight back to the helper.
     * Each frame is turned by -90 degrees: a back camera is not mirrored, while a front camera has
     * its first or second mirror flag set depending on whether sensorOrientation mod 360 is 270.
     */
    private void onTextureFrame(int texture, float[] transformMatrix, long ts) {
        surfaceTextureHelper.checkIsOnTextureThread();
        synchronized (frameLock) {
            if (switching) {
                surfaceTextureHelper.returnTextureFrame();
                Trace.w(StringResolver.resolve(""), StringResolver.resolve(""));
                return;
            }
        }

        if (startedListener != null && !firstFrameReported) {
            startedListener.onFirstFrame();
            firstFrameReported = true;
        }

        Matrix android = RenderCommon.convertMatrixToAndroidGraphicsMatrix(transformMatrix);
        // The Runnable returns the texture to the helper when the OES buffer is released.
        OesTextureBuffer buffer = new OesTextureBuffer(captureConfig.width, captureConfig.height,
                VideoFrame.TextureBuffer.Type.OES, texture, android, surfaceTextureHelper, new Runnable() {
            @Override
            public void run() {
                surfaceTextureHelper.returnTextureFrame();
            }
        });

        VideoFrame.TextureBuffer processedBuffer = null;
        if (!frontFacing) {
            processedBuffer = OesTextureBuffer.transform(buffer, false, false, -1 * 90);
        } else {
            if (sensorOrientation % 360 == 270) {
                processedBuffer = OesTextureBuffer.transform(buffer, true, false, -1 * 90);
            } else {
                processedBuffer = OesTextureBuffer.transform(buffer, false, true, -1 * 90);
            }
        }

        VideoFrame frame = new VideoFrame(processedBuffer, sensorOrientation, SystemClock.elapsedRealtime());
        reportStats(frame.getTimestampMs());
        if (frameTracker != null) {
            frameTracker.onFrame();
        }
        if (frameObserver != null) {
            frameObserver.onFrameCaptured(frame, captureConfig.fpsRange.maxFps / fpsDivisor, frontFacing);
        }

        // Both local references are dropped after delivery, so the observer only relies on them
        // during its callback.
        buffer.release();
        frame.release();
    }

    /**
     * Appends the three whole plane buffers, row-stride padding included, to a file in the app's
     * external files directory that is opened on first use; the image is closed here.
     */
    private void dumpFrame(Image image, VideoFrame frame) {
        if (image != null) {
            if (dumpChannel == null) {
                try {
                    dumpChannel = new FileOutputStream(new File(context.getExternalFilesDir(null), StringResolver.resolve(""))).getChannel();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            try {
                dumpChannel.write(image.getPlanes()[0].getBuffer());
                dumpChannel.write(image.getPlanes()[1].getBuffer());
                dumpChannel.write(image.getPlanes()[2].getBuffer());
            } catch (IOException e) {
                e.printStackTrace();
            }
            image.close();
        }
        if (frame != null) {
            if (yuvDump != null) {
                yuvDump.onFrame(frame);
            }
        }
    }


    /**
     * Package-private. Returns false before start, after stop, or when post fails because the
     * handler's looper is quitting, and in every such case the task is dropped.
     */
    boolean runOnCameraThread(final Runnable task) {
        if (started.get() && captureHandler != null) {
            if (captureHandler.post(task)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records the foreground state. On becoming active while capture is started, the pending
     * restart is taken with getAndSet, so it is consumed once, and the reopen is posted to the
     * capture thread.
     */
    private ForegroundMonitor.Listener monitorListener = new ForegroundMonitor.Listener() {
        @Override
        public void onForegroundChanged(boolean activeFlag) {
            active.set(activeFlag);
            if (!activeFlag) {
                return;
            }
            if (started.get()) {
                if (pendingRestart.getAndSet(false)) {
                    runOnCameraThread(() -> resumeCapture());
                }
            }
        }

        private void resumeCapture() {
            restartCamera();
        }
    };
}
