package com.netease.nrtc.video.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.hardware.Camera;

import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.capture.AbstractCapturer;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Camera1CaptureTest {

    @After
    public void tearDown() {
        ShadowCamera.clearCameraInfo();
        BusyOnceCamera.busy = false;
    }

    /** A camera that another app holds for the first open only. */
    @Implements(Camera.class)
    public static class BusyOnceCamera extends ShadowCamera {
        static boolean busy;

        @Implementation
        protected static Camera open(int cameraId) {
            if (busy) {
                busy = false;
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(cameraId);
        }
    }

    /** Starts a capturer on one back camera; its listeners' and observer's events go to the queue. */
    private static Camera1Capturer startCapture(boolean frontFacing, SurfaceTextureHelper helper,
                                                final BlockingQueue<String> events) {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);

        Camera1Capturer capturer = new Camera1Capturer(frontFacing, true);
        capturer.setListeners(new AbstractCapturer.CapturerStartedListener() {
            @Override
            public void onCameraOpening(String cameraId) {
                events.add("opening " + cameraId);
            }

            @Override
            public void onFirstFrame() {
                events.add("first frame");
            }

            @Override
            public void onCaptureStalled(String warning) {
                events.add("stalled");
            }

            @Override
            public void onCameraReleased() {
                events.add("released");
            }

            @Override
            public void onError(String error) {
                events.add("error");
            }
        }, null);
        capturer.initialize(RuntimeEnvironment.getApplication(), helper, new IVideoCapturer.VideoCapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
                events.add("started " + success);
            }

            @Override
            public void onCapturerStopped() {
                events.add("stopped");
            }

            @Override
            public void onFrameCaptured(VideoFrame frame, int frameRate, boolean mirrored) {
                events.add("frame");
            }
        });

        capturer.startCapture(640, 480, 15);
        return capturer;
    }

    @Test
    public void cameraOpensInTextureModeAndAStalledPreviewIsReported() throws Exception {
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        SurfaceTextureHelper helper = SurfaceTextureHelper.create("camera");
        Camera1Capturer capturer = startCapture(true, helper, events);
        // one camera only: the front-camera wish falls back to camera 0
        assertEquals("opening 0", events.poll(5, TimeUnit.SECONDS));
        assertEquals("started true", events.poll(5, TimeUnit.SECONDS));
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        CaptureConfig2 format = (CaptureConfig2) capturer.getCurrentConfig();
        assertNotNull(format);
        assertTrue(format.width > 0 && format.height > 0);

        // no frame arrives: the watchdog reports the stall after two silent 2 s periods
        String event = null;
        for (int i = 0; i < 50 && event == null; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
            event = events.poll(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("stalled", event);

        capturer.stopCapture();
        assertEquals("released", events.poll(5, TimeUnit.SECONDS));
        assertEquals("stopped", events.poll(5, TimeUnit.SECONDS));
        helper.dispose();
    }

    @Test
    @Config(shadows = BusyOnceCamera.class)
    public void aCameraBusyAtTheFirstOpenIsOpenedAgainAfterAPause() throws Exception {
        BusyOnceCamera.busy = true;
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        SurfaceTextureHelper helper = SurfaceTextureHelper.create("camera");
        Camera1Capturer capturer = startCapture(false, helper, events);
        assertEquals("opening 0", events.poll(5, TimeUnit.SECONDS));
        // the first open fails; half a second later the camera is opened again, and starts
        String event = null;
        for (int i = 0; i < 50 && event == null; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            event = events.poll(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("opening 0", event);
        assertEquals("started true", events.poll(5, TimeUnit.SECONDS));

        capturer.stopCapture();
        helper.dispose();
    }
}
