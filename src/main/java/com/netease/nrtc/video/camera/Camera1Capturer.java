/*
 * Runs an Android Camera (legacy API) device as a video source for the capture pipeline. Public
 * calls only record state or post tasks to the surface texture helper's thread, and the camera is
 * opened, configured, switched and released there. startCapture posts startOpen. That calls
 * openCamera, which binds the preview texture and hands off to applyFormat to pick a preview size
 * and fps range and start the preview. Frames then arrive either as OES textures or as NV21 arrays
 * from a small pool of callback buffers, and each is wrapped in a VideoFrame and passed to the
 * observer. stopCapture posts a full release and waits for it. Some camera errors are remembered
 * and turned into a close-and-reopen once the app is back in the foreground.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.SystemClock;

import com.gardalix.StringResolver;
import com.netease.nrtc.monitor.ForegroundMonitor;
import com.netease.nrtc.profile.ProfileReporter;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.capture.AbstractCapturer;
import com.netease.nrtc.video.channel.VideoChannel2;
import com.netease.nrtc.video.frame.JavaNV21Buffer;
import com.netease.nrtc.video.frame.OesTextureBuffer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;
import com.netease.nrtc.video.render.RenderCommon;
import com.netease.yunxin.base.trace.Trace;
import com.netease.yunxin.base.utils.Size;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("deprecation")
public class Camera1Capturer extends AbstractCapturer implements AbstractCapturer.CapturerEventSource {
    /**
     * Cleared on every openCamera, so onFirstFrame fires once per opened camera, including after a
     * switch or reopen.
     */
    private boolean firstFrameReported;
    private AbstractCapturer.CapturerEventListener eventListener;
    /**
     * Set by initialize and cleared at the end of stopCapture, so another capture session needs
     * initialize to run again.
     */
    private volatile boolean initialized;
    /**
     * Gates every posted task, because postTaskDelayed refuses work while this is false.
     * startCapture sets it; stopCapture and releaseCamera(true) clear it.
     */
    private final AtomicBoolean started;
    /**
     * Guards switchingCamera so at most one camera switch is queued or running at a time.
     */
    private final Object switchLock;
    private volatile boolean switchingCamera;
    /**
     * Held while cameraId is read for Camera.open and while it is advanced in cycleCameraId.
     */
    private final Object cameraLock;
    /**
     * Built once, so the same callback instance is registered on every camera that openCamera
     * opens.
     */
    private final Camera.ErrorCallback errorCallback;
    /**
     * Replaced each time applyFormat starts a preview and fed once per delivered frame; stopped
     * and cleared on release.
     */
    private FrameWatchdog frameDispatcher;
    private ForegroundMonitor.Listener foregroundListener;
    private IVideoCapturer.VideoCapturerObserver observer;
    /**
     * zoom, maxZoom and flashSupported are filled by readCapabilities and setZoomInternal, and
     * reset to 0/false by every release.
     */
    private int zoom;
    private int maxZoom;
    private boolean flashSupported;
    private Camera camera;
    private Camera.CameraInfo cameraInfo;
    /**
     * Null while no preview is configured. applyFormat treats null as nothing to stop first, and
     * treats an equal config as nothing to change.
     */
    private CaptureConfig2 currentFormat;
    private CameraFocusController focusHelper;
    /**
     * Index passed to Camera.open, starting at 0 or 1 and advanced modulo the camera count on each
     * switch.
     */
    private int cameraId;
    /**
     * Counts Camera.open failures since the last startOpen or foreground resume; only the first
     * one is retried.
     */
    private int retryCount;
    /**
     * previewWidth, previewHeight and previewFps are the last requested values, reused when a
     * switch or foreground resume reopens the camera.
     */
    private int previewWidth;
    private int previewHeight;
    private int previewFps;
    /**
     * Set by onCameraError for errors that should trigger a reopen; consumed once by the
     * foreground listener.
     */
    private AtomicBoolean pendingError;
    /**
     * Mirrors the foreground state from the listener; open failures and camera errors are passed
     * to the event listener only while it is true.
     */
    private AtomicBoolean errorListening;
    /**
     * Maps each array given to addCallbackBuffer to its buffer. onPreviewFrame drops frames whose
     * array is not a key, so arrays from an earlier configuration are ignored after a clear.
     */
    private HashMap<byte[], ByteBuffer> previewBuffers;

    public Camera1Capturer(boolean preferFrontCamera, boolean textureMode) {
        super(preferFrontCamera, textureMode);
        this.started = new AtomicBoolean();
        this.switchLock = new Object();
        this.cameraLock = new Object();
        this.zoom = 0;
        this.maxZoom = 0;
        this.flashSupported = false;
        this.initialized = false;
        this.pendingError = new AtomicBoolean(false);
        this.errorListening = new AtomicBoolean(false);
        this.previewBuffers = new HashMap<byte[], ByteBuffer>();
        // Wraps onCameraError so the callback instance stays fixed for the object's lifetime.
        this.errorCallback = (error, camera) -> Camera1Capturer.this.onCameraError(error, camera);
        this.foregroundListener = new ForegroundMonitor.Listener() {
            @Override
            public void onForegroundChanged(boolean foreground) {
                // The flag is updated before the early return, so going to the background also
                // stops error reports.
                Camera1Capturer.this.errorListening.set(foreground);
                if (!foreground) {
                    return;
                }
                // getAndSet consumes the flag, so one recorded error produces at most one reopen;
                // the task is refused if capture has stopped.
                if (Camera1Capturer.this.pendingError.getAndSet(false)) {
                    Camera1Capturer.this.postTask(() -> resumeCapture());
                }
            }

            // Resets the retry budget, then releases without stopping so started stays true and
            // openCamera proceeds with the last requested format.
            private void resumeCapture() {
                Camera1Capturer.this.retryCount = 0;
                Camera1Capturer.this.releaseCamera(false);
                Camera1Capturer.this.openCamera(Camera1Capturer.this.previewWidth, Camera1Capturer.this.previewHeight, Camera1Capturer.this.previewFps);
            }
        };
    }

    private void notifyCapturerStopped() {
        if (this.observer != null) {
            this.observer.onCapturerStopped();
        }
    }

    /**
     * Runs as the posted switch task on the texture thread. The switching flag is cleared after
     * cycleCameraId even if that returned early, and the listener is told the facing of whatever
     * cameraInfo now holds.
     */
    private void resetCameraState() {
        this.cycleCameraId();
        synchronized (this.switchLock) {
            this.switchingCamera = false;
        }
        if (this.errorListener != null) {
            this.errorListener.onCameraSwitched(CameraHelper.isFrontFacing(this.cameraInfo));
        }
    }

    @Override
    public void changeCaptureFormat(int width, int height, int fps) {
        // The request is dropped when capture is not started, since postTask then refuses it;
        // exceptions while applying are logged, not thrown.
        this.postTask(() -> Camera1Capturer.this.applyFormatSafely(width, height, fps));
    }

    @Override
    public Object getCurrentConfig() {
        return this.currentFormat;
    }

    @Override
    public int getCurrentZoom() {
        return this.zoom;
    }

    @Override
    public int getMaxZoom() {
        return this.maxZoom;
    }

    @Override
    public IVideoCapturer.Type getType() {
        return IVideoCapturer.Type.CAMERA1;
    }

    @Override
    public boolean hasMultipleCameras() {
        // Asks the platform directly on each call, so the answer does not depend on initialize.
        return Camera.getNumberOfCameras() > 1;
    }

    @Override
    public void initialize(Context context, SurfaceTextureHelper surfaceTextureHelper, IVideoCapturer.VideoCapturerObserver observer) {
        // A repeated call is ignored with a warning until stopCapture clears the flag.
        if (this.initialized) {
            Trace.w(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        // The camera count is checked before the context, so a device without cameras throws even
        // when context is null.
        if (CameraHelper.getNumberOfCameras() == 0) {
            throw new RuntimeException(StringResolver.resolve(""));
        }
        if (context == null) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        // Index 1 is used only when front is preferred and at least two cameras are reported;
        // otherwise index 0.
        if (this.preferFrontCamera && CameraSizeSelector.getCameraCount() >= 2) {
            this.cameraId = 1;
        } else {
            this.cameraId = 0;
        }
        this.surfaceTextureHelper = surfaceTextureHelper;
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + this.textureMode);
        this.observer = observer;
        this.context = context;
        this.initialized = true;
    }

    @Override
    public int setFlash(boolean open) {
        // flashSupported is known only after applyFormat has read the parameters. Before the first
        // preview, or after a release, this returns 2 without posting.
        if (this.flashSupported) {
            if (!this.postTask(() -> Camera1Capturer.this.setFlashMode(open))) {
                Trace.w(StringResolver.resolve(""), StringResolver.resolve(""));
                // 1 means the task could not be posted, for example because capture is not
                // started; 0 only means the change was queued, not applied.
                return 1;
            }
            Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + open);
            return 0;
        }
        Trace.w(StringResolver.resolve(""), StringResolver.resolve(""));
        return 2;
    }

    @Override
    public void setFocusAreas(float x, float y) {
        // The focus helper is created lazily and bound to the current camera; openCamera rebinds
        // it after a reopen, and releaseCamera drops it.
        if (!this.initialized || this.camera == null) {
            Trace.w(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        if (this.focusHelper == null) {
            (this.focusHelper = new CameraFocusController(this.context)).setCamera(this.camera);
        }
        // The last argument is false here and true in setMeteringAreas; both calls pass 200.
        this.focusHelper.focusAt(x, y, 200, false);
    }

    @Override
    public void setMeteringAreas(float x, float y) {
        // Uses the same lazily created focus helper as setFocusAreas.
        if (!this.initialized || this.camera == null) {
            Trace.w(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        if (this.focusHelper == null) {
            (this.focusHelper = new CameraFocusController(this.context)).setCamera(this.camera);
        }
        this.focusHelper.focusAt(x, y, 200, true);
    }

    @Override
    public void setZoom(int zoom) {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + zoom);
        // Compares with the value last stored, so a request equal to the clamped current zoom
        // posts nothing.
        if (zoom == this.zoom) {
            return;
        }
        // Clamping to the range from 0 to maxZoom happens later on the texture thread in
        // setZoomInternal.
        if (!this.postTask(() -> Camera1Capturer.this.setZoomInternal(zoom))) {
            Trace.w(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }

    @Override
    public void startCapture(final int width, final int height, final int fps) {
        // The log part chosen by isValidCameraId depends on whether the current index is a front
        // camera according to CameraHelper.
        Trace.i(StringResolver.resolve(""), new StringBuilder().append(StringResolver.resolve("")).append(isValidCameraId(String.valueOf(this.cameraId)) ? StringResolver.resolve("") : StringResolver.resolve("")).append(width).append(StringResolver.resolve("")).append(height).append(StringResolver.resolve("")).append(fps).toString());
        if (!this.initialized) {
            throw new IllegalStateException(StringResolver.resolve(""));
        }
        // started is set before posting because postTaskDelayed refuses tasks while it is false; a
        // second start is logged and ignored.
        if (this.started.getAndSet(true)) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        // If posting fails, the observer gets a failed start and started is rolled back, so a
        // later startCapture can try again.
        if (!this.postTask(() -> Camera1Capturer.this.startOpen(width, height, fps))) {
            this.notifyCapturerStarted(false);
            if (this.startedListener != null) {
                this.startedListener.onError(StringResolver.resolve(""));
            }
            this.started.set(false);
        } else {
            // The foreground listener is registered only once the open task has been queued.
            ForegroundMonitor.getInstance().addListener(this.foregroundListener);
        }
    }

    @Override
    public void stopCapture() throws InterruptedException {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        // Removed first so a foreground change during shutdown cannot post a reopen.
        ForegroundMonitor.getInstance().removeListener(this.foregroundListener);
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // If the task cannot be posted (capture not started), this returns without notifying the
        // observer or clearing initialized.
        if (!this.postTask(() -> Camera1Capturer.this.stopCaptureLatch(countDownLatch))) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        this.started.compareAndSet(true, false);
        // Waits up to 3 seconds for releaseCamera(true) to finish on the texture thread; the wait
        // can throw InterruptedException to the caller.
        final boolean await = countDownLatch.await(3000L, TimeUnit.MILLISECONDS);
        if (!await) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            this.releaseTextureHelper();
            if (this.startedListener != null) {
                this.startedListener.onError(StringResolver.resolve(""));
            }
        }
        // The observer is told capture stopped whether or not the release finished in time.
        this.notifyCapturerStopped();
        this.initialized = false;
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    @Override
    public int switchCamera() {
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        // Always returns 0; failures are reported only through errorListener.
        if (CameraHelper.getNumberOfCameras() < 2) {
            if (this.errorListener != null) {
                this.errorListener.onError(StringResolver.resolve(""));
            }
            return 0;
        }
        synchronized (this.switchLock) {
            // The check and the set happen under one lock, so two racing calls cannot both queue a
            // switch.
            if (this.switchingCamera) {
                Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
                if (this.errorListener != null) {
                    this.errorListener.onError(StringResolver.resolve(""));
                }
                return 0;
            }
            this.switchingCamera = true;
        }
        if (!this.postTask(() -> Camera1Capturer.this.resetCameraState())) {
            // The switch task never runs, so the in-progress flag has to be cleared here
            synchronized (this.switchLock) {
                this.switchingCamera = false;
            }
            if (this.errorListener != null) {
                this.errorListener.onError(StringResolver.resolve(""));
            }
        }
        return 0;
    }

    private void applyFormat(final int width, final int height, final int fps) {
        // Must run on the texture thread; it is reached from openCamera and from the posted
        // changeCaptureFormat task.
        this.checkTextureThread();
        // Without a started camera there is nothing to configure, so the request is logged and
        // dropped.
        if (!this.started.get() || this.camera == null) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        final Camera.Parameters safeParameters = getParametersSafe(this.camera);
        if (safeParameters == null) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + width + StringResolver.resolve("") + height + StringResolver.resolve("") + fps);
        // Capabilities are read on each call, so zoom and flash limits follow the currently opened
        // camera.
        this.readCapabilities(safeParameters);
        // The request is stored before any selection, so a camera switch or resume repeats what
        // the caller asked for, not what the device chose.
        this.previewWidth = width;
        this.previewHeight = height;
        this.previewFps = fps;
        // Camera ranges are in frames per second times 1000. For fps 15, a range of 7000 to 15000
        // is kept since 15000 >= 15000, while 5000 to 10000 is not.
        List<CaptureConfig2.FpsRange> toFpsRangeList = CameraHelper.toFpsRangeList(safeParameters.getSupportedPreviewFpsRange());
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + toFpsRangeList);
        final List<CaptureConfig2.FpsRange> list = new ArrayList<CaptureConfig2.FpsRange>();
        for (int index = 0; index < toFpsRangeList.size(); ++index) {
            if (toFpsRangeList.get(index).maxFps >= fps * 1000) {
                list.add(toFpsRangeList.get(index));
            }
            // Ranges reported in whole frames per second are scaled to the camera's per-mille units
            if (toFpsRangeList.get(index).maxFps > 0 && toFpsRangeList.get(index).maxFps <= 30 && toFpsRangeList.get(index).minFps >= 0) {
                list.add(new CaptureConfig2.FpsRange(toFpsRangeList.get(index).minFps * 1000, toFpsRangeList.get(index).maxFps * 1000));
            }
        }
        // If no range qualifies, selection falls back to every range the camera reported.
        if (!list.isEmpty()) {
            toFpsRangeList = list;
        }
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + toFpsRangeList);
        final CaptureConfig2.FpsRange selectFpsRange = CameraSizeSelector.selectFpsRange(toFpsRangeList, fps);
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + selectFpsRange);
        final List<Camera.Size> supportedPreviewSizes = safeParameters.getSupportedPreviewSizes();
        // The preview size is picked from the supported list for the requested width and height;
        // the picked size, not the request, goes into the new config.
        final Size selectPreviewSize = CameraSizeSelector.selectPreviewSize(CameraHelper.toSizeList(supportedPreviewSizes), width, height);
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + sizesToString(supportedPreviewSizes));
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + width + StringResolver.resolve("") + height + StringResolver.resolve("") + selectPreviewSize + StringResolver.resolve(""));
        final CaptureConfig2 captureConfig2 = new CaptureConfig2(StringResolver.resolve(""), selectPreviewSize.getWidth(), selectPreviewSize.getHeight(), selectFpsRange);
        // An identical config skips all reconfiguration, so repeating changeCaptureFormat with the
        // same values leaves the running preview alone.
        if (captureConfig2.equals(this.currentFormat)) {
            return;
        }
        // Defaults and device-specific settings are applied first, so the fps, size and format set
        // next are the final values.
        this.applyDefaultParams(safeParameters);
        this.applyVendorQuirks(safeParameters);
        final CaptureConfig2.FpsRange fpsRange = captureConfig2.fpsRange;
        // A range with maxFps of 0 or less is not passed to the camera.
        if (fpsRange.maxFps > 0) {
            safeParameters.setPreviewFpsRange(fpsRange.minFps, fpsRange.maxFps);
        }
        safeParameters.setPreviewSize(selectPreviewSize.getWidth(), selectPreviewSize.getHeight());
        // Only the byte-buffer path sets a preview format; texture mode leaves the camera default.
        if (!this.textureMode) {
            safeParameters.setPreviewFormat(captureConfig2.getImageFormat());
        }
        final List<Camera.Size> supportedPictureSizes = safeParameters.getSupportedPictureSizes();
        // The picture size uses the same selector and the same requested width and height as the
        // preview size.
        final Size selectPreviewSize2 = CameraSizeSelector.selectPreviewSize(CameraHelper.toSizeList(supportedPictureSizes), width, height);
        safeParameters.setPictureSize(selectPreviewSize2.getWidth(), selectPreviewSize2.getHeight());
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + sizesToString(supportedPictureSizes));
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + width + StringResolver.resolve("") + height + StringResolver.resolve("") + selectPreviewSize2 + StringResolver.resolve(""));
        // Clearing the map before reconfiguring makes onPreviewFrame reject any frame still
        // arriving in an old array.
        this.previewBuffers.clear();
        // Only when a preview is already running: it is stopped and its frame source detached
        // before setParameters changes the size.
        if (this.currentFormat != null) {
            this.camera.stopPreview();
            if (this.textureMode) {
                this.surfaceTextureHelper.stopListening();
            }
            else {
                this.camera.setPreviewCallbackWithBuffer(null);
            }
        }
        Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + captureConfig2);
        this.currentFormat = captureConfig2;
        // currentFormat is updated before setParameters, so an exception there leaves the new
        // config recorded while the preview stays stopped.
        this.camera.setParameters(safeParameters);
        if (!this.textureMode) {
            // Three buffers of the config's frame size are queued, so the camera can fill one
            // while others are still being handled.
            final int frameSize = captureConfig2.getFrameSize();
            for (int i = 0; i < 3; ++i) {
                final ByteBuffer direct = ByteBuffer.allocateDirect(frameSize);
                this.camera.addCallbackBuffer(direct.array());
                this.previewBuffers.put(direct.array(), direct);
            }
        }
        // The display is not rotated; each frame instead carries cameraInfo.orientation as its
        // rotation.
        this.camera.setDisplayOrientation(0);
        if (this.textureMode) {
            this.startTextureListening();
        }
        else {
            this.setPreviewCallback();
        }
        this.camera.startPreview();
        // The previous watchdog is stopped before a new one is created, so only one watches frame
        // delivery at a time.
        if (this.frameDispatcher != null) {
            this.frameDispatcher.stop();
        }
        this.frameDispatcher = new FrameWatchdog(this.startedListener);
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    private void readCapabilities(final Camera.Parameters parameters) {
        // When zoom is unsupported, maxZoom keeps its previous value, which is 0 after any
        // release.
        if (parameters.isZoomSupported()) {
            this.maxZoom = parameters.getMaxZoom();
        }
        final List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        this.flashSupported = (supportedFlashModes != null && supportedFlashModes.contains(StringResolver.resolve("")));
    }

    private void setFlashMode(final boolean on) {
        // Reads fresh parameters; a null camera or a parameter read failure makes the call do
        // nothing.
        final Camera.Parameters safeParameters = getParametersSafe(this.camera);
        if (this.camera != null && safeParameters != null) {
            final List<String> supportedFlashModes = safeParameters.getSupportedFlashModes();
            if (supportedFlashModes != null && supportedFlashModes.contains(StringResolver.resolve(""))) {
                safeParameters.setFlashMode(on ? StringResolver.resolve("") : StringResolver.resolve(""));
                try {
                    // A rejected setParameters is logged, not thrown, so a failed flash change
                    // does not stop the preview.
                    this.camera.setParameters(safeParameters);
                }
                catch (final Exception ex) {
                    Trace.w(StringResolver.resolve(""), StringResolver.resolve("") + ex);
                }
            }
            else {
                Trace.w(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        }
    }

    /**
     * Entry point of the posted start task: it gives the open a fresh single-retry budget.
     */
    private void startOpen(final int width, final int height, final int fps) {
        this.retryCount = 0;
        this.openCamera(width, height, fps);
    }

    /**
     * Catches everything so a failing format change on the texture thread is logged instead of
     * propagating out of the posted task.
     */
    private void applyFormatSafely(final int width, final int height, final int fps) {
        try {
            this.applyFormat(width, height, fps);
        }
        catch (final Exception ex) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + ex.getMessage());
        }
    }

    /**
     * Run on every release, so the zoom getters read 0 and setFlash returns 2 until a new format
     * is applied.
     */
    private void resetZoomAndFlash() {
        this.zoom = 0;
        this.maxZoom = 0;
        this.flashSupported = false;
    }

    private void checkTextureThread() {
        this.surfaceTextureHelper.checkIsOnTextureThread();
    }

    /**
     * Used only when stopCapture times out waiting for the release.
     */
    private void releaseTextureHelper() {
        this.surfaceTextureHelper.printStackTrace();
    }

    private void setZoomInternal(final int zoom) {
        // Parameters are read on the texture thread; a missing camera or a failed read makes this
        // a no-op.
        final Camera.Parameters safeParameters = getParametersSafe(this.camera);
        if (this.camera != null && safeParameters != null) {
            try {
                if (safeParameters.isZoomSupported()) {
                    this.zoom = zoom;
                    // Clamps the request: with maxZoom 10, a request of 15 stores 10 and a request
                    // of -3 stores 0.
                    if (this.zoom > this.maxZoom) {
                        this.zoom = this.maxZoom;
                    }
                    else if (this.zoom < 0) {
                        this.zoom = 0;
                    }
                    // The stored zoom is updated before setParameters, so it keeps the clamped
                    // value even if the camera rejects it.
                    safeParameters.setZoom(this.zoom);
                    try {
                        this.camera.setParameters(safeParameters);
                    }
                    catch (final Exception ex) {
                        Trace.w(StringResolver.resolve(""), StringResolver.resolve("") + ex);
                    }
                }
                else {
                    Trace.w(StringResolver.resolve(""), StringResolver.resolve(""));
                }
            }
            catch (final Exception ex2) {
                Trace.w(StringResolver.resolve(""), StringResolver.resolve("") + ex2);
                ex2.printStackTrace();
            }
        }
    }

    /**
     * Target of the delayed retry. It does not reset retryCount, so a second open failure is
     * rethrown into openCamera's outer handlers.
     */
    private void reopenCamera(final int width, final int height, final int fps) {
        this.openCamera(width, height, fps);
    }

    private void setPreviewCallback() {
        // Frames come back in the arrays queued by applyFormat, which onPreviewFrame checks
        // against previewBuffers.
        this.camera.setPreviewCallbackWithBuffer((data, camera) -> Camera1Capturer.this.onPreviewFrame(data, camera));
    }

    private void cycleCameraId() {
        // Needs the texture thread and a started capture; otherwise the camera stays as it is.
        this.checkTextureThread();
        if (!this.started.get()) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        // Releases without stopping, so started stays true and openCamera below is not refused.
        this.releaseCamera(false);
        synchronized (this.cameraLock) {
            final int numberOfCameras = Camera.getNumberOfCameras();
            if (numberOfCameras > 0) {
                // The pre-increment happens before the modulo: with two cameras, index 1 becomes 2
                // % 2 = 0 and index 0 becomes 1.
                this.cameraId = ++this.cameraId % Camera.getNumberOfCameras();
            } else {
                Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + numberOfCameras);
            }
        }
        // Reopens with the last requested format, so the new camera starts at the size and rate
        // the caller asked for.
        this.openCamera(this.previewWidth, this.previewHeight, this.previewFps);
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    private void openCamera(final int width, final int height, final int fps) {
        // Preconditions: texture thread, started capture, and no camera already open; an already
        // open camera makes this return with a log.
        this.checkTextureThread();
        if (!this.started.get()) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        if (this.camera != null) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        // Reset before opening so the first frame from this camera is reported again.
        this.firstFrameReported = false;
        try {
            try {
                synchronized (this.cameraLock) {
                    Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + this.cameraId);
                    if (this.startedListener != null) {
                        this.startedListener.onCameraOpening(String.valueOf(this.cameraId));
                    }
                    this.camera = Camera.open(this.cameraId);
                    // A focus helper created for a previous camera is rebound to the new one.
                    if (this.focusHelper != null) {
                        this.focusHelper.setCamera(this.camera);
                    }
                    this.cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(this.cameraId, this.cameraInfo);
                }
            }
            catch (final RuntimeException openError) {
                ++this.retryCount;
                if (this.retryCount <= 1) {
                    Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + openError.getMessage());
                    this.postTaskDelayed(500, () -> Camera1Capturer.this.reopenCamera(width, height, fps));
                    return;
                }
                throw openError;
            }
            // Both delivery modes bind the helper's surface texture; this call is the source of
            // the IOException handled below.
            this.camera.setPreviewTexture(this.surfaceTextureHelper.getSurfaceTexture());
            this.camera.setErrorCallback(this.errorCallback);
            // Starting the observer and the onOpened event only after applyFormat returns means a
            // failing configuration is reported as an error, not as a start.
            this.applyFormat(width, height, fps);
            this.notifyCapturerStarted(true);
            if (this.eventListener != null) {
                this.eventListener.onOpened();
            }
        }
        catch (final IOException ioException) {
            final Exception ex = ioException;
            Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + ex.getMessage());
            // A failed open does a full stop: releaseCamera(true) clears started, so later posted
            // tasks are refused until startCapture runs again.
            this.releaseCamera(true);
            // The error is passed on only while the app is in the foreground.
            if (this.eventListener != null && this.errorListening.get()) {
                this.eventListener.onError(CapturerErrorType.ERROR, StringResolver.resolve(""));
            }
        }
        catch (final RuntimeException runtimeException) {
            final Exception ex = runtimeException;
            Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + ex.getMessage());
            this.releaseCamera(true);
            if (this.eventListener != null && this.errorListening.get()) {
                this.eventListener.onError(CapturerErrorType.ERROR, StringResolver.resolve(""));
            }
        }
    }

    private void onTextureFrame(final int textureId, final float[] transformMatrix, final long timestampNs) {
        // Runs on the texture thread for each OES frame from the surface texture.
        this.checkTextureThread();
        // After a stop the frame is handed straight back to the helper so texture delivery is not
        // left waiting.
        if (!this.started.get()) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            this.surfaceTextureHelper.returnTextureFrame();
            return;
        }
        if (this.startedListener != null && !this.firstFrameReported) {
            this.startedListener.onFirstFrame();
            this.firstFrameReported = true;
        }
        // The runnable given to the buffer hands the frame back to the helper when the buffer
        // invokes it.
        final OesTextureBuffer textureBuffer = new OesTextureBuffer(this.currentFormat.width, this.currentFormat.height, VideoFrame.TextureBuffer.Type.OES, textureId, RenderCommon.convertMatrixToAndroidGraphicsMatrix(transformMatrix), this.surfaceTextureHelper, new Runnable() {
            @Override
            public void run() {
                Camera1Capturer.this.surfaceTextureHelper.returnTextureFrame();
            }
        });
        // Front-facing cameras pass true as the third transform argument and others false;
        // rotation is left at 0 here.
        final VideoFrame.TextureBuffer textureBuffer2 = CameraHelper.isFrontFacing(this.cameraInfo) ? OesTextureBuffer.transform(textureBuffer, false, true, 0) : OesTextureBuffer.transform(textureBuffer, false, false, 0);
        // The frame is stamped with elapsedRealtime and cameraInfo.orientation; the texture
        // timestamp parameter is not used.
        final VideoFrame videoFrame = new VideoFrame(textureBuffer2, this.cameraInfo.orientation, SystemClock.elapsedRealtime());
        this.reportProfile(videoFrame.getTimestampMs());
        this.frameDispatcher.onFrame();
        if (this.observer != null) {
            // The rate passed on is the selected range's max divided by 1000, so a 15000 to 30000
            // range reports 30.
            this.observer.onFrameCaptured(videoFrame, this.currentFormat.fpsRange.maxFps / 1000, CameraHelper.isFrontFacing(this.cameraInfo));
        }
        // Both the untransformed buffer and the frame are released after the observer call
        // returns.
        textureBuffer.release();
        videoFrame.release();
    }

    private void startTextureListening() {
        this.surfaceTextureHelper.startListening((textureId, transformMatrix, timestampNs) -> Camera1Capturer.this.onTextureFrame(textureId, transformMatrix, timestampNs));
    }

    private void applyVendorQuirks(final Camera.Parameters parameters) {
        // Applies three extra parameter settings only when the manufacturer matches and the model
        // contains a given text; failures are printed and ignored.
        if (Build.MANUFACTURER.equals(StringResolver.resolve("")) && Build.MODEL.contains(StringResolver.resolve(""))) {
            try {
                parameters.set(StringResolver.resolve(""), StringResolver.resolve(""));
                Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
                parameters.set(StringResolver.resolve(""), StringResolver.resolve(""));
                Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
                parameters.set(StringResolver.resolve(""), StringResolver.resolve(""));
                Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
            }
            catch (final Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    private void notifyCapturerStarted(final boolean success) {
        if (this.observer != null) {
            this.observer.onCapturerStarted(success);
        }
    }

    private void onPreviewFrame(final byte[] data, final Camera camera) {
        // Runs on the texture thread for each filled callback buffer in byte-buffer mode.
        this.checkTextureThread();
        if (!this.started.get()) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }
        // A frame from a camera other than the current one is treated as a fatal inconsistency and
        // throws.
        if (this.camera != camera) {
            throw new RuntimeException(StringResolver.resolve(""));
        }
        // Arrays not in the current pool are dropped and not requeued, which lets stale buffers
        // from an earlier format run out.
        if (this.previewBuffers.get(data) == null) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + this.currentFormat);
            return;
        }
        if (this.startedListener != null && !this.firstFrameReported) {
            this.startedListener.onFirstFrame();
            this.firstFrameReported = true;
        }
        // The NV21 wrapper uses the config's width and height, which must match the size the array
        // was allocated for.
        final JavaNV21Buffer wrap = JavaNV21Buffer.wrap(data, this.currentFormat.width, this.currentFormat.height);
        final VideoFrame videoFrame = new VideoFrame(wrap, this.cameraInfo.orientation, SystemClock.elapsedRealtime());
        this.reportProfile(videoFrame.getTimestampMs());
        this.frameDispatcher.onFrame();
        if (this.observer != null) {
            this.observer.onFrameCaptured(videoFrame, this.currentFormat.fpsRange.maxFps / 1000, CameraHelper.isFrontFacing(this.cameraInfo));
        }
        // The array goes back to the camera right after the observer call, so an observer must not
        // rely on the data after that call returns.
        camera.addCallbackBuffer(data);
        videoFrame.release();
    }

    private void reportProfile(final long timestampMs) {
        // Logs one event and two values per frame, tagged with the video types of the High and
        // Base scale modes and the frame timestamp.
        ProfileReporter.getInstance().reportEvent(StringResolver.resolve(""), StringResolver.resolve(""), "", 0);
        ProfileReporter.getInstance().reportValue(StringResolver.resolve(""), StringResolver.resolve(""), String.valueOf(VideoChannel2.ScaleMode.High.videoType()), String.valueOf(timestampMs), 0);
        ProfileReporter.getInstance().reportValue(StringResolver.resolve(""), StringResolver.resolve(""), String.valueOf(VideoChannel2.ScaleMode.Base.videoType()), String.valueOf(timestampMs), 0);
    }

    /**
     * Each setting is applied only when the camera lists the mode as supported, so unsupported
     * modes are skipped rather than rejected by setParameters.
     */
    private void applyDefaultParams(final Camera.Parameters parameters) {
        final List<String> supportedFlashModes = parameters.getSupportedFlashModes();
        if (supportedFlashModes != null && supportedFlashModes.contains(StringResolver.resolve(""))) {
            parameters.setFlashMode(StringResolver.resolve(""));
            Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        final List<String> supportedWhiteBalance = parameters.getSupportedWhiteBalance();
        if (supportedWhiteBalance != null && supportedWhiteBalance.contains(StringResolver.resolve(""))) {
            parameters.setWhiteBalance(StringResolver.resolve(""));
            Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        final List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        // The second focus mode is a fallback, used only when the first is not listed.
        if (supportedFocusModes != null) {
            if (supportedFocusModes.contains(StringResolver.resolve(""))) {
                parameters.setFocusMode(StringResolver.resolve(""));
                Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
            }
            else if (supportedFocusModes.contains(StringResolver.resolve(""))) {
                parameters.setFocusMode(StringResolver.resolve(""));
                Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
            }
        }
        final List<String> supportedAntibanding = parameters.getSupportedAntibanding();
        if (supportedAntibanding != null && supportedAntibanding.contains(StringResolver.resolve(""))) {
            parameters.setAntibanding(StringResolver.resolve(""));
            Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
            Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        final String sceneMode = StringResolver.resolve("");
        final List<String> supportedSceneModes = parameters.getSupportedSceneModes();
        // The scene mode is set only when it is supported and differs from the current one.
        if (supportedSceneModes != null && supportedSceneModes.contains(sceneMode) && !parameters.getSceneMode().equals(sceneMode)) {
            parameters.setSceneMode(sceneMode);
            Trace.i(StringResolver.resolve(""), StringResolver.resolve("") + sceneMode);
        }
    }

    /**
     * Counts down only after the release completes, which is what stopCapture's timed wait
     * measures.
     */
    private void stopCaptureLatch(final CountDownLatch countDownLatch) {
        this.releaseCamera(true);
        countDownLatch.countDown();
    }

    private void releaseCamera(final boolean stopping) {
        this.checkTextureThread();
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        this.previewBuffers.clear();
        // A full stop clears started and cancels every pending task posted with this object as its
        // token; a switch or resume skips this.
        if (stopping) {
            this.started.set(false);
            this.surfaceTextureHelper.removeCallbacks(this);
        }
        // Texture listening is stopped in both cases, so no texture frame reaches onTextureFrame
        // while the camera is replaced.
        this.surfaceTextureHelper.stopListening();
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        // Preview and callbacks are detached before release; a failure here is logged so the rest
        // of the cleanup still runs.
        if (this.camera != null) {
            try {
                this.camera.stopPreview();
                this.camera.setPreviewCallbackWithBuffer(null);
                this.camera.setPreviewTexture(null);
            }
            catch (Exception ex) {
                Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + ex.getMessage());
            }
        }
        // Clearing the config makes the next applyFormat treat the next camera as having no
        // preview to stop.
        this.currentFormat = null;
        this.resetZoomAndFlash();
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
        if (this.focusHelper != null) {
            this.focusHelper.release();
            this.focusHelper = null;
        }
        if (this.camera != null) {
            this.camera.release();
            this.camera = null;
        }
        if (this.frameDispatcher != null) {
            this.frameDispatcher.stop();
            this.frameDispatcher = null;
        }
        // Notified on every release, including the partial releases for a switch or foreground
        // resume.
        if (this.startedListener != null) {
            this.startedListener.onCameraReleased();
        }
        Trace.i(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    private boolean postTask(final Runnable runnable) {
        // Returns false when capture is not started or the helper rejects the task.
        return this.postTaskDelayed(0, runnable);
    }

    private boolean postTaskDelayed(final int delayMs, final Runnable runnable) {
        // Tasks carry this object as their token so releaseCamera can cancel them together; the
        // due time is uptimeMillis plus the delay.
        return this.started.get() && this.surfaceTextureHelper.postAtTime(runnable, this, SystemClock.uptimeMillis() + delayMs);
    }

    private void onCameraError(final int errorCode, final Camera camera) {
        String error;
        // Android reports 100 when the camera service died, 2 when the camera was taken by another
        // client, and 1 for an unknown error.
        if (errorCode == 100) {
            error = StringResolver.resolve("");
        }
        else if (errorCode == 2) {
            // Eviction always marks a pending error, so the camera is reopened on the next return
            // to the foreground.
            this.pendingError.set(true);
            error = StringResolver.resolve("") + errorCode;
        }
        else {
            // An unknown error is marked for reopening only when it happens while the app is in
            // the background.
            if (!this.errorListening.get()) {
                if (errorCode == 1) {
                    this.pendingError.set(true);
                }
            }
            error = StringResolver.resolve("") + errorCode;
        }
        Trace.e(StringResolver.resolve(""), error);
        // Every error is logged, but it reaches the event listener only while the app is in the
        // foreground.
        if (this.eventListener != null && this.errorListening.get()) {
            this.eventListener.onError(CapturerErrorType.ERROR, error);
        }
    }

    private static String sizesToString(final List<Camera.Size> list) {
        final StringBuilder sb = new StringBuilder();
        sb.append(StringResolver.resolve(""));
        // Separators go between entries only, so an empty list yields just the opening and closing
        // text.
        for (int size = list.size(), i = 0; i < size; ++i) {
            final Camera.Size size2 = list.get(i);
            sb.append(size2.width);
            sb.append(StringResolver.resolve(""));
            sb.append(size2.height);
            if (i != size - 1) {
                sb.append(StringResolver.resolve(""));
            }
        }
        sb.append(StringResolver.resolve(""));
        return sb.toString();
    }

    /**
     * Returns null for a null camera or a failed read, and every caller checks for null before
     * using the result.
     */
    private static Camera.Parameters getParametersSafe(final Camera camera) {
        if (camera != null) {
            try {
                return camera.getParameters();
            }
            catch (final Exception ex) {
                Trace.e(StringResolver.resolve(""), StringResolver.resolve("") + ex.getMessage());
            }
        }
        return null;
    }

    private static boolean isValidCameraId(final String cameraId) {
        // Returns whether CameraHelper reports the parsed index as a front camera; text that is
        // not a number gives false.
        try {
            return CameraHelper.isFrontCamera(Integer.parseInt(cameraId));
        }
        catch (Exception ex) {
            Trace.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return false;
        }
    }

    @Override
    public void setEventListener(final AbstractCapturer.CapturerEventListener eventListener) {
        // The listener gets onOpened after each successful open and onError for open failures and
        // camera errors while in the foreground.
        this.eventListener = eventListener;
    }

}
