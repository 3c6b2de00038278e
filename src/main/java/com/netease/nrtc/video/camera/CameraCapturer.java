/*
 * A capturer facade that creates its real FallbackCameraCapturer only when capture first starts,
 * then forwards every call to it. Until a delegate exists, most calls do nothing and queries
 * return fixed defaults. initialize and setListeners may be called in any order before
 * startCapture, because their values are stored here and handed to each new delegate by
 * applyDelegate. The two proxy objects stay fixed for the capturer's lifetime, so listeners set
 * later still reach a delegate that already holds the proxies.
 */
package com.netease.nrtc.video.camera;

import android.content.Context;

import com.gardalix.StringResolver;
import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.video.capture.AbstractCapturer;
import com.netease.nrtc.video.control.CameraCapabilities;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

public class CameraCapturer extends AbstractCapturer {

    private final String tag = StringResolver.resolve("");
    /**
     * Every delegate receives this proxy instead of the caller's listener, so setListeners can
     * swap the target without touching the delegate.
     */
    private final EventProxy eventProxy = new EventProxy();
    private final ObserverProxy observerProxy = new ObserverProxy();
    private FallbackCameraCapturer delegate;
    private SurfaceTextureHelper surfaceTextureHelper;
    private IVideoCapturer.VideoCapturerObserver observer;
    private Context context;

    public CameraCapturer(boolean enableFocus) {
        super(enableFocus, false);
    }

    /**
     * Runs both when initialize is called on an existing delegate and when startCapture creates
     * one. The delegate always receives the proxies plus the stored context, texture helper and
     * observer, which may still be null if initialize has not run yet.
     */
    private void applyDelegate() {
        if (delegate == null) {
            return;
        }
        delegate.setListeners(eventProxy, observerProxy);
        delegate.initialize(context, surfaceTextureHelper, observer);
    }

    @Override
    public void changeCaptureFormat(int width, int height, int frameRate) {
        if (delegate == null) {
            return;
        }
        delegate.changeCaptureFormat(width, height, frameRate);
    }

    @Override
    public void dispose() {
        if (delegate == null) {
            return;
        }
        delegate.dispose();
        // Clearing the field makes the next startCapture build a fresh delegate; the stored
        // context, helper and observer are kept and reapplied to it.
        delegate = null;
    }

    @Override
    public Object getCurrentConfig() {
        if (delegate == null) {
            return null;
        }
        return delegate.getCurrentConfig();
    }

    @Override
    public int getCurrentZoom() {
        if (delegate == null) {
            return 0;
        }
        return delegate.getCurrentZoom();
    }

    @Override
    public int getMaxZoom() {
        if (delegate == null) {
            return 0;
        }
        return delegate.getMaxZoom();
    }

    @Override
    public String getName() {
        if (delegate == null) {
            return StringResolver.resolve("");
        }
        return delegate.getName();
    }

    @Override
    public IVideoCapturer.Type getType() {
        if (delegate == null) {
            // Reported as Camera1 before any capture has started, because the choice between
            // Camera1 and Camera2 is only made in startCapture.
            return IVideoCapturer.Type.CAMERA1;
        }
        return delegate.getType();
    }

    @Override
    public boolean hasMultipleCameras() {
        if (delegate == null) {
            return false;
        }
        return delegate.hasMultipleCameras();
    }

    @Override
    public void initialize(
            Context applicationContext,
            SurfaceTextureHelper surfaceTextureHelper,
            IVideoCapturer.VideoCapturerObserver capturerObserver
    ) {
        this.context = applicationContext;
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.observer = capturerObserver;
        applyDelegate();
    }

    @Override
    public int setFlash(boolean on) {
        if (delegate == null) {
            return 0;
        }
        return delegate.setFlash(on);
    }

    @Override
    public void setFocusAreas(float x, float y) {
        if (delegate == null) {
            return;
        }
        delegate.setFocusAreas(x, y);
    }

    @Override
    public void setMeteringAreas(float x, float y) {
        if (delegate == null) {
            return;
        }
        delegate.setMeteringAreas(x, y);
    }

    @Override
    public void setZoom(int zoom) {
        if (delegate == null) {
            return;
        }
        delegate.setZoom(zoom);
    }

    @Override
    public void startCapture(int width, int height, int frameRate) {
        if (delegate == null) {
            // The API is chosen once, from the format of the first startCapture after construction
            // or dispose; later calls with other sizes reuse the same delegate and type. The
            // inherited preferFrontCamera is read at this moment.
            boolean camera2 = CameraCapabilities.useCamera2(width, height, frameRate);
            IVideoCapturer.Type type = camera2 ? IVideoCapturer.Type.CAMERA2 : IVideoCapturer.Type.CAMERA1;
            delegate = new FallbackCameraCapturer(preferFrontCamera, type, camera2);
            applyDelegate();
        }
        delegate.startCapture(width, height, frameRate);
    }

    @Override
    public void stopCapture() throws InterruptedException {
        if (delegate == null) {
            return;
        }
        delegate.stopCapture();
    }

    @Override
    public int switchCamera() {
        if (delegate == null) {
            return 0;
        }
        return delegate.switchCamera();
    }

    @Override
    public final void setListeners(
            CapturerStartedListener eventHandler,
            CapturerErrorListener errorHandler
    ) {
        // Only the proxies' targets change here; passing null makes the matching proxy drop its
        // events silently.
        eventProxy.setDelegate(eventHandler);
        observerProxy.setDelegate(errorHandler);
    }

    /**
     * Forwards capture start, stall, error, release and first-frame events to the current target,
     * and ignores them when none is set.
     */
    private static class EventProxy implements CapturerStartedListener {

        private CapturerStartedListener delegate = null;

        public void setDelegate(CapturerStartedListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onCaptureStalled(String errorMsg) {
            if (delegate == null) {
                return;
            }
            delegate.onCaptureStalled(errorMsg);
        }

        @Override
        public void onCameraOpening(String noticeMsg) {
            if (delegate == null) {
                return;
            }
            delegate.onCameraOpening(noticeMsg);
        }

        @Override
        public void onError(String errorMsg) {
            if (delegate == null) {
                return;
            }
            delegate.onError(errorMsg);
        }

        @Override
        public void onCameraReleased() {
            if (delegate == null) {
                return;
            }
            delegate.onCameraReleased();
        }

        @Override
        public void onFirstFrame() {
            if (delegate == null) {
                return;
            }
            delegate.onFirstFrame();
        }
    }

    /**
     * Forwards camera-switch results and errors the same way; a null target silently drops them.
     */
    private static class ObserverProxy implements AbstractCapturer.CapturerErrorListener {

        private AbstractCapturer.CapturerErrorListener delegate;

        public void setDelegate(AbstractCapturer.CapturerErrorListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onCameraSwitched(boolean success) {
            if (delegate == null) {
                return;
            }
            delegate.onCameraSwitched(success);
        }

        @Override
        public void onError(String error) {
            if (delegate == null) {
                return;
            }
            delegate.onError(error);
        }
    }
}
