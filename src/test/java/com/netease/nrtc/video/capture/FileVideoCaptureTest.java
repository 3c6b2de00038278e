package com.netease.nrtc.video.capture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.netease.nrtc.sdk.video.IVideoCapturer;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.gl.SurfaceTextureHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileVideoCaptureTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A 4x2 Y4M file of two frames, filled with the bytes 1 and 2. */
    private File twoFrames() throws IOException {
        File file = tmp.newFile("clip.y4m");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("YUV4MPEG2 W4 H2 F15:1 Ip A0:0\n".getBytes(StandardCharsets.US_ASCII));
            for (byte value = 1; value <= 2; value++) {
                out.write("FRAME\n".getBytes(StandardCharsets.US_ASCII));
                byte[] frame = new byte[4 * 2 + 2 * 2];
                java.util.Arrays.fill(frame, value);
                out.write(frame);
            }
        }
        return file;
    }

    @Test
    public void framesOfTheFileReachTheObserverAndTheFileRepeats() throws Exception {
        final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();
        FileVideoCapturer capturer = new FileVideoCapturer(twoFrames().getPath());
        SurfaceTextureHelper helper = SurfaceTextureHelper.create("capture");
        capturer.initialize(RuntimeEnvironment.getApplication(), helper, new IVideoCapturer.VideoCapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
            }

            @Override
            public void onCapturerStopped() {
            }

            @Override
            public void onFrameCaptured(VideoFrame frame, int frameRate, boolean mirrored) {
                VideoFrame.I420Buffer buffer = (VideoFrame.I420Buffer) frame.getBuffer();
                assertEquals(4, buffer.getWidth());
                assertEquals(30, frameRate);
                frames.add(buffer.getData().clone());
            }
        });

        capturer.startCapture(4, 2, 30);
        byte[][] expected = {filled(1), filled(2), filled(1)};
        for (byte[] want : expected) {
            byte[] got = null;
            // the capture thread paces frames by the (Robolectric) clock
            for (int i = 0; i < 100 && got == null; i++) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(40));
                got = frames.poll(50, TimeUnit.MILLISECONDS);
            }
            assertNotNull(got);
            assertArrayEquals(want, got);
        }
        capturer.stopCapture();
        capturer.dispose();
        helper.dispose();
    }

    private static byte[] filled(int value) {
        byte[] b = new byte[12];
        java.util.Arrays.fill(b, (byte) value);
        return b;
    }
}
