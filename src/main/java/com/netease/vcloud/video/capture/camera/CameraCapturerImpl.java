/*
 * Wraps an android.hardware.Camera as a capturer that runs every camera operation on its own
 * handler thread and delivers frames to a CapturerObserver, either as preview byte buffers or as
 * SurfaceTexture frame notifications. initialize must run first, since it creates the texture, the
 * handler thread and the observer link. Public calls such as startCapture, stopCapture,
 * switchCamera and changeCaptureFormat only post tasks to that thread. Those tasks call
 * openCamera, reconfigure, toggleCamera and closeCamera, which throw if run on any other thread.
 * The capturing flag gates both the posting and most of the camera-thread work, and tasks are
 * posted with this object as their token so closeCamera can drop the pending ones.
 */
package com.netease.vcloud.video.capture.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.gardalix.StringResolver;
import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.capture.CameraVideoCapturer;
import com.netease.vcloud.video.capture.CaptureConfig;
import com.netease.vcloud.video.capture.CaptureFormatSelector;
import com.netease.vcloud.video.capture.CapturerObserver;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraCapturerImpl implements SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback, CameraVideoCapturer {

    /**
     * True from a successful startCapture request until closeCamera(true); postDelayedTask refuses
     * to queue anything while it is false.
     */
    final AtomicBoolean capturing = new AtomicBoolean();

    /**
     * Guards the check-and-set of switching so two concurrent switchCamera calls cannot both start
     * a switch.
     */
    final Object switchLock = new Object();

    /**
     * Set under switchLock when a switch is accepted; this class clears it itself only when
     * posting the switch task fails.
     */
    volatile boolean switching;

    private Camera camera;

    /**
     * Maximum number of automatic camera open attempts.
     */
    private static final int MAX_OPEN_CAMERA_ATTEMPTS = 1;

    /**
     * Capturer callback interface.
     */
    CapturerObserver observer = null;

    /**
     * Held while cameraId is advanced in toggleCamera and while the camera is opened and its info
     * read in openCamera, so the id and the opened camera match.
     */
    private final Object cameraLock = new Object();

    private int cameraId;

    private SurfaceTexture cameraTexture;

    /**
     * Tap-to-focus helper, created lazily.
     */
    private CameraFocuser focusArea;

    // Camera error callback.
    private final Camera.ErrorCallback errorCallback = new CameraErrorListener(this);

    private Context appContext;

    /**
     * When true, frames are announced through onFrameAvailable on the SurfaceTexture; when false,
     * preview byte buffers are delivered through onPreviewFrame.
     */
    private final boolean textureMode;

    /**
     * Handler for this capturer.
     */
    private volatile Handler        cameraHandler;

    private SurfaceView surfaceView;

    /**
     * May be null; every use is checked before it is called.
     */
    final CameraEventsHandler eventsHandler;

    private int previewWidth;

    private int previewHeight;

    private int targetFps;

    // Currently applied capture format.
    CaptureConfig captureConfig;

    /**
     * Passed unchanged to the observer with every byte-buffer frame.
     */
    int frameRate = 10;

    /**
     * Number of preview buffers allocated on the next reconfigure that applies a new
     * configuration; changing it does not affect a preview already running.
     */
    private int callbackBufferCount = 3;

    /**
     * Maps each array handed to the camera back to its buffer; onPreviewFrame drops any frame
     * whose array is not a key here.
     */
    private final Map<byte[], ByteBuffer> callbackBuffers = new HashMap();

    //维护聚焦的回调
    private Camera.AutoFocusCallback autoFocusCallback;

    // Number of failed Camera.open attempts.
    int retryCount;

    // Info about the currently selected camera.
    Camera.CameraInfo cameraInfo;

    /**
     * Degrees passed to Camera.setDisplayOrientation and to the observer, recomputed in
     * reconfigure and onConfigurationChanged.
     */
    int displayOrientation;

    private boolean autoFocusEnabled = false;

    /**
     * When true, reconfigure overrides the closest-size choice with a choice by aspect ratio.
     */
    private boolean supportedSizeRatio = false;

    private int currentZoom = 0;

    private int maxZoom = 0;

    /**
     * Reset in openCamera so onFirstFrameAvailable fires once per opened camera, including after a
     * switch.
     */
    boolean firstFrameSent;

    /**
     * Posts the format change to the camera thread; the request is silently dropped if capture is
     * not running, because postTask returns false then.
     */
    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        postTask(new FormatChangeTask(this,width,height,framerate));
    }

    @Override
    public void dispose() {

        autoFocusCallback = null;
        // Quitting the looper ends the camera thread, so no posted task runs after this point.
        cameraHandler.getLooper().quit();

        releaseTexture();
        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    @Override
    public SurfaceTexture getCameraTexture() {
        return this.cameraTexture;
    }

    @Override
    public int getCurrentZoom() {
        return currentZoom;
    }

    /**
     * Returns 0 when no camera is open or reading the parameters throws.
     */
    @Override
    public int getExposureCompensation() {
        int exposureCompensation = 0;

        try {
            if(camera !=null ){
                Camera.Parameters p =  camera.getParameters();
                exposureCompensation = p.getExposureCompensation();
            }
        }
        catch (Exception e) {
        }

        return exposureCompensation;
    }

    @Override
    public int getMaxExposureCompensation() {
        int maxExposureCompensation = 0;

        try {
            if(camera !=null ){
                Camera.Parameters p =  camera.getParameters();
                maxExposureCompensation = p.getMaxExposureCompensation();
            }

        }
        catch (Exception e) {
        }

        return maxExposureCompensation;
    }

    /**
     * Returns the last cached maxZoom when no camera is open, zoom is unsupported or the
     * parameters throw; setZoom also refreshes this cache.
     */
    @Override
    public int getMaxZoom() {
        try {
            if(camera != null){
                Camera.Parameters p =  camera.getParameters();
                if(p.isZoomSupported() && p.isSmoothZoomSupported()){
                    maxZoom = p.getMaxZoom();
                }else if(p.isZoomSupported()){
                    maxZoom = p.getMaxZoom();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return maxZoom;
    }

    @Override
    public int getMinExposureCompensation() {
        int minExposureCompensation = 0;

        try {
            if(camera !=null ){
                Camera.Parameters p =  camera.getParameters();
                minExposureCompensation = p.getMinExposureCompensation();
            }
        }
        catch (Exception e) {
        }

        return minExposureCompensation;
    }

    /**
     * Must be called exactly once before startCapture; a second call throws because isInitialized
     * is then true.
     */
    @Override
    public void initialize(Context applicationContext, CapturerObserver capturerObserver, SurfaceView encodeView) {
        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
        if (applicationContext == null) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }
        if (capturerObserver == null) {
            throw new IllegalArgumentException(StringResolver.resolve(""));
        }

        if (isInitialized()) {
            throw new IllegalStateException(StringResolver.resolve(""));
        }

        this.appContext = applicationContext;

        this.observer = capturerObserver;

        // The texture is created here and released only in dispose, so startCapture fails fast if
        // dispose already ran.
        cameraTexture = new SurfaceTexture(getFrameRate());

        if(textureMode) {
            cameraTexture.setOnFrameAvailableListener(this);
        }

        surfaceView = encodeView;

        // All camera work runs on this thread; checkCameraThread compares against its looper
        // thread.
        final HandlerThread handlerThread = new HandlerThread(StringResolver.resolve(""));
        handlerThread.start();

        cameraHandler = new Handler(handlerThread.getLooper());

        autoFocusCallback = new FocusFailureLogger(this);
    }

    /**
     * Recomputes displayOrientation for a new screen rotation; failures, such as no camera having
     * been opened yet, are logged and ignored.
     */
    @Override
    public void onConfigurationChanged() {
        try {
            int displayRotation = getDisplayRotation();
            this.displayOrientation = getDisplayOrientation(displayRotation, cameraInfo);
            AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve("") + cameraInfo.orientation + StringResolver.resolve("") + displayRotation + StringResolver.resolve("") + displayOrientation);
        }catch (Exception e) {
            AbstractLog.w(StringResolver.resolve(""), StringResolver.resolve(""), e);
        }
    }

    private int getFrameRate() {
        return frameRate;
    }

    private void releaseTexture() {
        if(null !=cameraTexture) {
            cameraTexture.release();
            cameraTexture = null;
            AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Posted directly rather than through postTask, so this delivery is neither tagged with
        // the token nor gated by capturing; it is only skipped when the camera thread is gone.
        if(null !=cameraHandler && null != cameraHandler.getLooper() && cameraHandler.getLooper().getThread().isAlive()) {
            cameraHandler.post(new FrameDeliveryTask(this,surfaceTexture));
        }else {
            AbstractLog.w(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera callbackCamera) {

        // Preview callbacks arrive on the camera thread because the camera was opened there; this
        // throws otherwise.
        checkCameraThread();

        if (!capturing.get()) {
            AbstractLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        // Lookup is by array identity, since byte[] keeps Object equality, so only buffers
        // registered by reconfigure are accepted.
        ByteBuffer frame = callbackBuffers.get(data);

        if (frame == null) {
            AbstractLog.w(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        // Callback registered for a different camera.
        if (camera != callbackCamera) {
            throw new RuntimeException(StringResolver.resolve(""));
        }

        // Fires once after each openCamera, on the first byte-buffer frame.
        if (eventsHandler != null && !firstFrameSent) {
            eventsHandler.onFirstFrameAvailable();
            firstFrameSent = true;
        }

        // The timestamp is SystemClock.elapsedRealtime in milliseconds at delivery time, not the
        // sensor capture time.
        observer.onByteBufferFrameCaptured(frameRate, data, captureConfig, cameraInfo.orientation,displayOrientation, CameraUtils.getFacingCode(cameraInfo), SystemClock.elapsedRealtime());

        // Returns the array to the camera queue, so the camera may overwrite its contents with a
        // later frame once this callback returns.
        callbackCamera.addCallbackBuffer(data);
    }

    @Override
    public void setCallbackBufferNum(int bufferNum) {
        callbackBufferCount = bufferNum;
    }

    @Override
    public void setExposureCompensation(int value) {

        if (null != camera) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setExposureCompensation(value);
                camera.setParameters(parameters);
            } catch (Exception e) {
                AbstractLog.w(StringResolver.resolve(""), StringResolver.resolve(""), e);
            }
        }
    }

    /**
     * Returns 2 when flash modes are unavailable or lack the needed mode, 1 when an exception
     * escapes, and 0 otherwise, including when no camera is open or setParameters fails and is
     * only logged.
     */
    @Override
    public int setFlash(boolean flashEnabled) {
        int flashState;
        try {
            flashState = 2;
            if(camera != null){
                Camera.Parameters p =  camera.getParameters();
                List<String> flashList = p.getSupportedFlashModes();

                // A null list means the device reports no flash support.
                if(flashList == null){
                    return flashState;
                }

                if(flashList.contains(StringResolver.resolve(""))){

                    p.setFlashMode( flashEnabled ? StringResolver.resolve("") : StringResolver.resolve(""));
                    try {
                        camera.setParameters(p);
                    } catch (Exception e){
                        AbstractLog.w(StringResolver.resolve(""), StringResolver.resolve(""), e);
                    }
                } else {
                    AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
                    return flashState;
                }
            }
            flashState = 0;
        }
        catch (Exception e) {
            AbstractLog.e(StringResolver.resolve(""), StringResolver.resolve(""), e);
            // Reached only when reading or changing the parameters throws outside the inner
            // setParameters catch.
            flashState = 1;
        }
        return flashState;
    }

    /**
     * Both are set together in initialize; dispose clears neither.
     */
    private boolean isInitialized() {
        return appContext != null && observer != null;
    }

    // Called when camera must be switched.
    @Override
    public void switchCamera(final CameraSwitchHandler switchEventsHandler) {

        // With fewer than two cameras the switch is refused at once and nothing is posted.
        if (CameraUtils.getCameraCount() < 2) {
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError(StringResolver.resolve(""));
            }
            return;
        }

        synchronized (switchLock) {
            if (switching) {
                AbstractLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
                if (switchEventsHandler != null) {
                    switchEventsHandler.onCameraSwitchError(StringResolver.resolve(""));
                }
                return;
            }

            switching = true;
        }

        // Posting fails when capture is not running; the flag is then cleared here so a later
        // switch is not blocked.
        if (!postTask(new SwitchCameraTask(this,switchEventsHandler))) {
            switching = false;
            if (switchEventsHandler != null) {
                switchEventsHandler.onCameraSwitchError(StringResolver.resolve(""));
            }
        }
    }

    @Override
    public void setAutoFocus(boolean enabled) {

    }

    @Override
    public void setFocus() {

    }

    /**
     * Needs an open camera; the focus helper is created on first use and bound to the current
     * camera, and openCamera rebinds it if it still exists.
     */
    @Override
    public void setFocusArea(float tapX, float tapY, int touchSize) {
        if (isInitialized() && camera != null) {
            if (focusArea == null) {
                focusArea = new CameraFocuser(appContext);
                focusArea.setCamera(camera);
            }
            focusArea.startFocus(tapX, tapY, touchSize);
        } else {
            AbstractLog.w(StringResolver.resolve(""), StringResolver.resolve(""));
        }
    }

    /**
     * Has no effect until setFocusArea has created the helper; closeCamera discards the helper, so
     * the callback must be set again after each close.
     */
    @Override
    public void setFocusAreaCallback(AreaFocusCallback areaFocusCallback) {
        if (focusArea != null) {
            focusArea.setAreaFocusCallback(areaFocusCallback);
        }
    }

    @Override
    public void setSupportedSizeRatio(boolean enable) {
        supportedSizeRatio = enable;
    }

    /**
     * The requested value is stored even with no camera, so getCurrentZoom reports it; with a
     * camera it is clamped to 0..getMaxZoom, e.g. 45 with max 30 becomes 30, and -5 becomes 0.
     */
    @Override
    public void setZoom(int zoomRatio) {
        currentZoom = zoomRatio;

        try {
            if(camera != null){

                Camera.Parameters params =  camera.getParameters();

                if(params.isZoomSupported()) {

                    maxZoom = params.getMaxZoom();

                    if (currentZoom > maxZoom) {
                        currentZoom = maxZoom;
                    } else if (currentZoom < 0) {
                        currentZoom = 0;
                    }

                    params.setZoom(currentZoom);

                    try {
                        camera.setParameters(params);
                    } catch (Exception e){
                        AbstractLog.w(StringResolver.resolve(""), StringResolver.resolve(""), e);
                    }

                }
            }
        }catch (Exception e){
            AbstractLog.w(StringResolver.resolve(""), StringResolver.resolve(""), e);
            e.printStackTrace();
        }

    }

    /**
     * Front maps to camera id 1 and back to id 0; fails at construction when the device reports no
     * cameras.
     */
    public CameraCapturerImpl(boolean useFrontCamera, CameraEventsHandler eventsHandler,boolean textureMode) {

        if(CameraUtils.getCameraCount() == 0){
            throw new RuntimeException(StringResolver.resolve(""));
        }

        if(useFrontCamera){
            cameraId = 1;
        }else {
            cameraId = 0;
        }

        this.eventsHandler = eventsHandler;

        this.textureMode = textureMode;

        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve("") +  this.textureMode);
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve("") + width + StringResolver.resolve("") + height + StringResolver.resolve("") + framerate);

        if (!isInitialized()) {
            throw new IllegalStateException(StringResolver.resolve(""));
        }

        // A null texture means dispose already released it, so start is reported as failed without
        // touching the camera.
        if(cameraTexture == null){
            observer.onCapturerStarted(false);
            if (eventsHandler != null) {
                eventsHandler.onCameraError(StringResolver.resolve(""));
            }
            return;
        }

        // The flag is set before posting because postDelayedTask only queues while capturing is
        // true; a second start while running is ignored.
        if (capturing.getAndSet(true)) {
            AbstractLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        // On post failure the flag is rolled back so a later start can try again.
        if (!postTask(new StartCaptureTask(this,width,height,framerate))) {
            observer.onCapturerStarted(false);
            if (eventsHandler != null) {
                eventsHandler.onCameraError(StringResolver.resolve(""));
            }

            capturing.set(false);
        }
    }

    @Override
    public void stopCapture() throws InterruptedException {
        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));

        // The stop task counts this latch down on the camera thread so the caller can wait for the
        // close to finish.
        final CountDownLatch barrier = new CountDownLatch(1);

        // Posting fails when capture is not running, and then the observer is not told that
        // capture stopped.
        if (!postTask(new StopCaptureTask(this,barrier))) {
            AbstractLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        // Waits at most 3000 ms; on timeout the camera thread stack is logged and an error is
        // reported, but onCapturerStopped is still called below.
        if (!barrier.await(3000, TimeUnit.MILLISECONDS)) {
            AbstractLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            logThreadStack();
            if (eventsHandler != null) {
                eventsHandler.onCameraError(StringResolver.resolve(""));
            }
        }
        observer.onCapturerStopped();

        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    /**
     * Converts the display rotation constants 1, 2 and 3 (Surface.ROTATION_90, _180, _270) to
     * degrees; any other value maps to 0.
     */
    private int getDisplayRotation() {
        int rotation =  ((WindowManager) appContext.getSystemService(StringResolver.resolve(""))).getDefaultDisplay().getRotation();
        switch (rotation) {
            case 1:
                return 90;

            case 2:
                return 180;

            case 3:
                return 270;

            default:
                return 0;
        }
    }

    /**
     * Dumps the camera thread stack to the log line by line, used when stopCapture times out, to
     * show where that thread is blocked.
     */
    private void logThreadStack() {
        Thread cameraThread = null;

        if (cameraHandler != null) {
            cameraThread = cameraHandler.getLooper().getThread();
        }

        if (cameraThread != null) {
            StackTraceElement[] cameraStackTrace = cameraThread.getStackTrace();
            if (cameraStackTrace.length > 0) {
                AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));

                for (StackTraceElement cameraStackTraceElement : cameraStackTrace) {
                    AbstractLog.i(StringResolver.resolve(""), cameraStackTraceElement.toString());
                }
            }
        }
    }

    // Called on cameraThread.
    // 前后摄像头切换调用此接口
    final void toggleCamera() {
        checkCameraThread();

        if (!capturing.get()) {
            AbstractLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));

        // false keeps capturing set and pending tasks queued, so the openCamera call below is not
        // rejected.
        closeCamera(false);

        synchronized (cameraLock) {
            // Cycles through all cameras, e.g. with two cameras id 1 becomes 0 and id 0 becomes 1.
            cameraId = (cameraId+1)%Camera.getNumberOfCameras();
        }

        openCamera(previewWidth, previewHeight, targetFps);
        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    // Called on cameraThread.
    final void reconfigure(final int width, final int height, final int fps) {
        checkCameraThread();

        // Returns early when capture has stopped or no camera is open.
        if (!capturing.get() || camera == null) {
            AbstractLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve("") + width + StringResolver.resolve("") + height + StringResolver.resolve("") + fps);

        // Stored so toggleCamera can reopen the next camera with the same request.
        previewWidth = width;
        previewHeight = height;
        targetFps = fps;

        // Camera fps ranges are scaled by 1000, so the filter below keeps ranges whose max reaches
        // fps*1000; for fps 15, ranges [7000,15000] and [15000,30000] are kept and [5000,10000] is
        // dropped.
        Camera.Parameters parameters = camera.getParameters();

        List<CaptureConfig.FpsRange> supportedFpsRanges = CameraUtils.toFpsRanges(parameters.getSupportedPreviewFpsRange());

        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve("") + supportedFpsRanges);

        List<CaptureConfig.FpsRange> maybeNarrowedFpsRange = new ArrayList<>();

        for (int i = 0; i < supportedFpsRanges.size(); i++) {
            if (supportedFpsRanges.get(i).max >= fps * 1000) {
                maybeNarrowedFpsRange.add(supportedFpsRanges.get(i));
            }
        }

        // If no range reaches the requested rate, the full list is used instead of an empty one.
        if (!maybeNarrowedFpsRange.isEmpty()) {
            supportedFpsRanges = maybeNarrowedFpsRange;
        }

        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve("") + supportedFpsRanges);

        CaptureConfig.FpsRange fpsRange = CaptureFormatSelector.selectFpsRange(supportedFpsRanges, fps);

        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve("") +fpsRange);

        List<Size2> previewSizes = CameraUtils.toSizes(parameters.getSupportedPreviewSizes());
        // Supported sizes are converted to Size2 before the format selector picks one.
        Size2 previewSize = CaptureFormatSelector.selectClosestSize(previewSizes, width, height);

        // The ratio-based choice replaces the closest-size choice outright; the closest size is
        // still computed first.
        if(supportedSizeRatio) {
            previewSize = CaptureFormatSelector.selectSizeByRatio(previewSizes,width,height);
        }

        CaptureConfig configWanted = new CaptureConfig(previewSize.getWidth(), previewSize.getHeight(), fpsRange);

        // An identical configuration is left running untouched; after closeCamera sets
        // captureConfig to null, the first call always applies its configuration.
        if (configWanted.equals(captureConfig)) {
            return;
        }

        applyDefaultParameters(parameters);

        CaptureConfig.FpsRange framerate = configWanted.framerate;
        // A max of 0 or less leaves the camera's current fps range unchanged.
        if (framerate.max > 0) {
            parameters.setPreviewFpsRange(framerate.min, framerate.max);
        }

        parameters.setPreviewSize(previewSize.getWidth(), previewSize.getHeight());

        // Only the byte-buffer path sets a preview format, because frameSize, used for the buffer
        // size below, depends on the configured image format.
        if(!textureMode) {
            parameters.setPreviewFormat(configWanted.imageFormat());
        }

        // The picture size is chosen closest to the same requested width and height as the
        // preview.
        List<Size2> pictureSizes = CameraUtils.toSizes(parameters.getSupportedPictureSizes());
        Size2 pictureSize = CaptureFormatSelector.selectClosestSize(pictureSizes, width, height);
        parameters.setPictureSize(pictureSize.getWidth(), pictureSize.getHeight());

        // A non-null captureConfig means this method started a preview earlier, which must be
        // stopped before its parameters change.
        if (captureConfig != null) {
            camera.stopPreview();
            camera.setPreviewCallbackWithBuffer(null);
        }

        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve("")+configWanted);

        // Recorded before setParameters, so if setParameters throws, the new config is already
        // stored.
        captureConfig = configWanted;

        camera.setParameters(parameters);

        int displayRotation = getDisplayRotation();
        this.displayOrientation = getDisplayOrientation(displayRotation,cameraInfo);
        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve("")+cameraInfo.orientation+StringResolver.resolve("")+displayRotation+StringResolver.resolve("")+displayOrientation);

        camera.setDisplayOrientation(displayOrientation);

        // Fresh buffers sized for the new config replace the old ones, and the map is rebuilt so
        // stale arrays are rejected in onPreviewFrame.
        if(!textureMode) {
            callbackBuffers.clear();
            int bufferSize = configWanted.frameSize();
            for (int i = 0; i < callbackBufferCount; i++) {
                ByteBuffer callbackBuffer = ByteBuffer.allocateDirect(bufferSize);
                callbackBuffers.put(callbackBuffer.array(), callbackBuffer);
                camera.addCallbackBuffer(callbackBuffer.array());
            }
            camera.setPreviewCallbackWithBuffer(this);
        }


        // Preview starts only after parameters, orientation and buffers are in place.
        camera.startPreview();

        initFocus();

        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    // Called on cameraThread.
    final void openCamera(int width, int height, int fps) {
        checkCameraThread();

        // A start that races with closeCamera(true) finds capturing false and does nothing.
        if (!capturing.get()) {
            AbstractLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        // Opening again while a camera is held is refused; toggleCamera closes first for this
        // reason.
        if (camera != null) {
            AbstractLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
            return;
        }

        firstFrameSent = false;
        try {
            try {
                synchronized (cameraLock) {
                    AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve("") + cameraId);

                    if (eventsHandler != null) {
                        eventsHandler.onCameraOpening(cameraId);
                    }

                    // Camera.open throws a RuntimeException when the camera is busy or
                    // unavailable, which the catch below handles.
                    camera = Camera.open(cameraId);

                    if (focusArea != null) {
                        focusArea.setCamera(camera);
                    }
                    cameraInfo = new Camera.CameraInfo();
                    Camera.getCameraInfo(cameraId, cameraInfo);

                }
            } catch (RuntimeException e) {
                // The retry is scheduled 500 ms later only while retryCount stays below
                // MAX_OPEN_CAMERA_ATTEMPTS; otherwise the exception goes to the outer failure
                // handler.
                ++retryCount;
                if (retryCount < MAX_OPEN_CAMERA_ATTEMPTS) {
                    AbstractLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
                    postDelayedTask(500,new RetryOpenTask(this,width,height,fps));
                    return;
                }else{
                    // Handled by the failure path below.
                    throw e;
                }
            }

            // A supplied SurfaceView takes priority as the preview target; the texture is used
            // only without one.
            if(surfaceView != null){
                camera.setPreviewDisplay(surfaceView.getHolder());
                AbstractLog.i(StringResolver.resolve(""),StringResolver.resolve("") );
            }else {
                camera.setPreviewTexture(cameraTexture);
                AbstractLog.i(StringResolver.resolve(""),StringResolver.resolve("") );
            }

            camera.setErrorCallback(errorCallback);

            // reconfigure starts the preview, so the observer hears of success only after frames
            // can flow.
            reconfigure(width,height,fps);
            observer.onCapturerStarted(true);

            // The listener is registered again after each open, as well as once in initialize.
            if(textureMode) {
                cameraTexture.setOnFrameAvailableListener(this);
            }


        } catch (IOException e) {
            AbstractLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
            closeCamera(true);
            observer.onCapturerStarted(false);
            if (eventsHandler != null) {
                eventsHandler.onCameraError(StringResolver.resolve(""));
            }
            return;
        } catch (RuntimeException runtimeException){
            AbstractLog.e(StringResolver.resolve(""), StringResolver.resolve("") + runtimeException.getMessage());
            closeCamera(true);
            observer.onCapturerStarted(false);
            if (eventsHandler != null) {
                eventsHandler.onCameraError(StringResolver.resolve(""));
            }
        }


    }

    /**
     * Each mode is applied only when the device lists it, and null lists are skipped, so no
     * unsupported value reaches setParameters.
     */
    private void applyDefaultParameters(Camera.Parameters parameters) {

        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes != null && flashModes.contains(StringResolver.resolve(""))) {
            parameters.setFlashMode(StringResolver.resolve(""));
            AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
        }

        List<String> whiteBalanceModes = parameters.getSupportedWhiteBalance();
        if (whiteBalanceModes != null && whiteBalanceModes.contains(StringResolver.resolve(""))) {
            parameters.setWhiteBalance(StringResolver.resolve(""));
            AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
        }

        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(StringResolver.resolve(""))) {
            parameters.setFocusMode(StringResolver.resolve(""));
            AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
        }

        List<String> antibandingModes = parameters.getSupportedAntibanding();
        if (antibandingModes != null && antibandingModes.contains(StringResolver.resolve(""))) {
            parameters.setAntibanding(StringResolver.resolve(""));
            AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
        }

        if(parameters.isVideoStabilizationSupported()){
            parameters.setVideoStabilization(true);
            AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
        }

    }

    // Called on cameraThread.
    void closeCamera(boolean releaseThread) {
        checkCameraThread();

        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));

        if (releaseThread) {
            capturing.set(false);
            cameraHandler.removeCallbacksAndMessages(this);
        }

        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
        if (camera != null) {
            // Stop failures are logged and the release below still runs, so the camera is never
            // left held after a failed stop.
            try {

                resetFocus();
                camera.stopPreview();
                camera.setPreviewCallbackWithBuffer(null);
                camera.setPreviewTexture(null);
            } catch (Exception e) {
                AbstractLog.e(StringResolver.resolve(""), StringResolver.resolve("") + e.getMessage());
            }
        }
        // Clearing captureConfig makes the next reconfigure apply its configuration even if it
        // matches the previous one.
        callbackBuffers.clear();
        captureConfig = null;
        AbstractLog.i(StringResolver.resolve(""),StringResolver.resolve("") );

        // The focus helper holds the old camera, so it is released before the camera; setFocusArea
        // recreates it later.
        if (focusArea != null) {
            focusArea.release();
            focusArea = null;
        }

        if (camera != null) {
            camera.release();
            camera = null;
        }

        if (eventsHandler != null) {
            eventsHandler.onCameraClosed();
        }

        AbstractLog.i(StringResolver.resolve(""), StringResolver.resolve(""));
    }

    /**
     * Returns false rather than throwing when capture is not running or there is no handler.
     */
    private boolean postTask(Runnable runnable){
        return postDelayedTask(0, runnable);
    }

    /**
     * Uses uptimeMillis with this object as token, which is what lets closeCamera(true) remove
     * exactly these tasks.
     */
    private boolean postDelayedTask(int delay, Runnable runnable){
        return cameraHandler != null && capturing.get() && cameraHandler.postAtTime(runnable, this, SystemClock.uptimeMillis() + delay);
    }

    /**
     * Throws when called off the camera thread, but only logs when the handler does not exist yet.
     */
    private void checkCameraThread() {
        if (cameraHandler == null) {
            AbstractLog.e(StringResolver.resolve(""), StringResolver.resolve(""));
        } else if (Thread.currentThread() != cameraHandler.getLooper().getThread()) {
            throw new IllegalStateException(StringResolver.resolve(""));
        }
    }

    /**
     * Combines sensor orientation and display rotation in degrees into the value for
     * setDisplayOrientation.
     */
    private int getDisplayOrientation(int angle, Camera.CameraInfo cameraInfo) {

        int result;

        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front example: orientation 270 with rotation 90 gives (270+90)%360 = 0, then
            // (360-0)%360 = 0.
            result = (cameraInfo.orientation + angle) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            // Back example: orientation 90 with rotation 0 gives (90-0+360)%360 = 90.
            result = (cameraInfo.orientation - angle + 360) % 360;
        }

        return result;
    }

    private void resetFocus() {
    }

    private void initFocus() {
    }
}
