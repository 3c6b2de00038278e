package com.netease.nrtc.voice.device.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.MediaRecorder;

import com.netease.nrtc.voice.device.AudioCapturer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioCaptureTest {

    private final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private AudioCapturer.CaptureListener listener() {
        return new AudioCapturer.CaptureListener() {
            @Override
            public void onCaptureStart() {
                events.add("start");
            }

            @Override
            public void onCaptureStarted() {
                events.add("started");
            }

            @Override
            public void onCaptureStopped() {
                events.add("stopped");
            }

            @Override
            public void onCaptureError(String message) {
                events.add("error");
            }

            @Override
            public void onCaptureTimeout(String message) {
                events.add("timeout");
            }
        };
    }

    @Test
    public void microphoneCaptureNeedsThePermissionThenDeliversTenMsFrames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final CountDownLatch frames = new CountDownLatch(3);
        final int[] size = new int[1];
        AudioRecordCapturer capturer = new AudioRecordCapturer(app, (data, n, rate, channels, ts) -> {
            size[0] = n;
            frames.countDown();
        }, listener());

        assertFalse(capturer.startCapture(MediaRecorder.AudioSource.MIC, 16000, 1));
        assertEquals("error", events.get(events.size() - 1));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        events.clear();
        assertTrue(capturer.startCapture(MediaRecorder.AudioSource.MIC, 16000, 1));
        assertTrue(frames.await(5, TimeUnit.SECONDS));
        assertEquals(16000 / 100 * 2, size[0]);
        capturer.stop();
        assertEquals(List.of("start", "started", "stopped"), events);
    }
}
