package com.netease.vcloud.video.capture.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;

import com.netease.vcloud.video.capture.CameraVideoCapturer;
import com.netease.vcloud.video.capture.CaptureConfig;
import com.netease.vcloud.video.capture.CapturerObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CameraCaptureTest {

    @Test
    public void captureOpensTheCameraAndOnAFailedSetupClosesItAndReportsTheError() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        final CountDownLatch started = new CountDownLatch(1);
        CameraCapturerImpl capturer = new CameraCapturerImpl(false, new CameraVideoCapturer.CameraEventsHandler() {
            @Override
            public void onCameraError(String description) {
                events.add("error");
            }

            @Override
            public void onCameraOpening(int cameraId) {
                events.add("opening " + cameraId);
            }

            @Override
            public void onFirstFrameAvailable() {
                events.add("first frame");
            }

            @Override
            public void onCameraClosed() {
                events.add("closed");
            }
        }, false);
        capturer.initialize(RuntimeEnvironment.getApplication(), new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
                events.add("started " + success);
                started.countDown();
            }

            @Override
            public void onCapturerStopped() {
                events.add("stopped");
            }

            @Override
            public void onByteBufferFrameCaptured(int frameRate, byte[] data, CaptureConfig config, int orientation,
                                                  int displayOrientation, int facing, long timestampMs) {
            }

            @Override
            public void onTextureFrameCaptured(int frameRate, SurfaceTexture texture, int width, int height,
                                               int orientation, int displayOrientation, float[] matrix, long ts) {
            }
        }, null);

        capturer.startCapture(320, 240, 15);
        assertTrue(started.await(5, TimeUnit.SECONDS));
        // the camera opens; setting it up stops at the display rotation (window service name hidden),
        // so the camera is closed again and the failure reported
        Thread.sleep(200);
        assertEquals(List.of("opening 0", "closed", "started false", "error"), events);
        assertEquals(null, capturer.captureConfig);

        // nothing is capturing any more: stopping does nothing
        capturer.stopCapture();
        assertEquals(4, events.size());
        capturer.dispose();
    }

    @Test
    public void aSwitchAskedWhileStoppedIsRefusedAndLaterSwitchesStillRun() throws Exception {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(id, info);
        }
        // the window service's name is hidden (blank): this context answers the blank name with it
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Object getSystemService(String name) {
                return super.getSystemService(name.isEmpty() ? Context.WINDOW_SERVICE : name);
            }
        };
        final BlockingQueue<String> events = new LinkedBlockingQueue<>();
        CameraVideoCapturer.CameraSwitchHandler switchHandler = new CameraVideoCapturer.CameraSwitchHandler() {
            @Override
            public void onCameraSwitchDone(boolean isFrontCamera) {
                events.add("switched front " + isFrontCamera);
            }

            @Override
            public void onCameraSwitchError(String description) {
                events.add("switch error");
            }
        };
        CameraCapturerImpl capturer = new CameraCapturerImpl(false, null, true);
        capturer.initialize(context, new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
                events.add("started " + success);
            }

            @Override
            public void onCapturerStopped() {
            }

            @Override
            public void onByteBufferFrameCaptured(int frameRate, byte[] data, CaptureConfig config, int orientation,
                                                  int displayOrientation, int facing, long timestampMs) {
            }

            @Override
            public void onTextureFrameCaptured(int frameRate, SurfaceTexture texture, int width, int height,
                                               int orientation, int displayOrientation, float[] matrix, long ts) {
            }
        }, null);

        capturer.switchCamera(switchHandler);
        assertEquals("switch error", events.poll(5, TimeUnit.SECONDS));
        capturer.startCapture(320, 240, 15);
        assertEquals("started true", events.poll(5, TimeUnit.SECONDS));
        // capturing now: the switch runs, the front camera starts instead of the back one
        capturer.switchCamera(switchHandler);
        assertEquals("started true", events.poll(5, TimeUnit.SECONDS));
        assertEquals("switched front true", events.poll(5, TimeUnit.SECONDS));

        capturer.stopCapture();
        capturer.dispose();
    }

    @Test
    public void aDeviceListedInTheTableHasItsCapabilities() {
        // the table's device names are hidden (blank): the device listed is one of blank maker and board
        ShadowBuild.setManufacturer("");
        ReflectionHelpers.setStaticField(Build.class, "BOARD", "");
        assertTrue(CameraCapabilities.supportsKey(8));
    }
}
