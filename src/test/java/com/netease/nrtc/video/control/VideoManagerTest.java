package com.netease.nrtc.video.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.netease.nrtc.EventBus2;
import com.netease.nrtc.engine.impl.EngineConfig;
import com.netease.nrtc.report.flag.FlagEvent;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;
import com.netease.nrtc.video.capture.FileVideoCapturer;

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
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A file capturer of one 8x4 frame whose Y sample at (x, y) is x + 10 * y. */
    private FileVideoCapturer capturer() throws Exception {
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("YUV4MPEG2 W8 H4 F15:1 Ip A0:0\nFRAME\n".getBytes(StandardCharsets.US_ASCII));
            byte[] frame = new byte[8 * 4 + 2 * 4 * 2];
            for (int i = 0; i < 32; i++) {
                frame[i] = (byte) (i % 8 + 10 * (i / 8));
            }
            out.write(frame);
        }
        return new FileVideoCapturer(file.getPath());
    }

    private static VideoManager manager(VideoFilter filter) {
        EngineConfig config = new EngineConfig();
        config.videoFormat = new VideoFormat(4, 2, 15);
        return new VideoManager(RuntimeEnvironment.getApplication(), config, filter);
    }

    /** Y planes (and whether the render mirrors) of the frames the local render shows. */
    private static BlockingQueue<Object[]> render(VideoManager manager) {
        BlockingQueue<Object[]> shown = new LinkedBlockingQueue<>();
        manager.startLocalRender((frame, mirror, scaleMode) -> {
            VideoFrame.I420Buffer b = frame.getBuffer().toI420();
            shown.add(new Object[]{b.getWidth(), b.getHeight(),
                    Arrays.copyOf(b.getData(), b.getWidth() * b.getHeight()), mirror});
        }, 0, false);
        return shown;
    }

    private static Object[] next(BlockingQueue<Object[]> shown) throws InterruptedException {
        Object[] got = null;
        for (int i = 0; i < 100 && got == null; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(40));
            got = shown.poll(50, TimeUnit.MILLISECONDS);
        }
        assertNotNull(got);
        return got;
    }

    @Test
    public void capturedFramesAreScaledToTheEncodeFormatShownAndCountedWhileSending() throws Exception {
        VideoManager manager = manager(null);
        manager.start();
        assertTrue(manager.attachCapturer(capturer()) > 0);
        BlockingQueue<Object[]> shown = render(manager);
        manager.startVideoSend();
        manager.startVideo(0);

        Object[] frame = next(shown);
        assertEquals(4, frame[0]);
        assertEquals(2, frame[1]);
        assertArrayEquals(new byte[]{0, 2, 4, 6, 20, 22, 24, 26}, (byte[]) frame[2]);
        assertTrue(manager.isRunning());
        assertTrue(manager.getEncodeStat(0).frames > 0);
        assertEquals(4, manager.getEncodeStat(0).width);
        manager.release();
    }

    @Test
    public void theAppFilterWorksOnTheBytesAndItsMirroredCopyIsPreviewed() throws Exception {
        VideoManager manager = manager(new VideoFilter() {
            @Override
            public boolean apply(com.netease.nrtc.sdk.common.VideoFrame frame, boolean externalMirror) {
                for (int i = 0; i < frame.width * frame.height; i++) {
                    frame.data[i] += 100;
                    frame.dataMirror[i] = (byte) 7;
                }
                return true;
            }

            @Override
            public boolean apply(VideoFrame frame, VideoFrame[] out, VideoFilterParameter parameter) {
                return false;
            }
        });
        manager.start();
        manager.attachCapturer(capturer());
        BlockingQueue<Object[]> shown = render(manager);
        manager.setPreviewMirror(true);
        manager.startVideo(0);

        // the preview shows the filter's own (full-size) mirrored copy, not mirrored again
        Object[] frame = next(shown);
        assertEquals(8, frame[0]);
        assertEquals((byte) 7, ((byte[]) frame[2])[5]);
        assertEquals(false, frame[3]);

        // without preview mirroring the filtered frame itself is shown, scaled
        manager.setPreviewMirror(false);
        shown.clear();
        frame = next(shown);
        while ((int) frame[0] != 4) {
            frame = next(shown);
        }
        assertArrayEquals(new byte[]{100, 102, 104, 106, 120, 122, 124, 126}, (byte[]) frame[2]);
        manager.release();
    }

    @Test
    public void callsWaitForStartAndIdsOtherThanTheLocalOneGoToRemoteStreams() throws Exception {
        VideoManager manager = manager(null);
        assertEquals(-501, manager.attachCapturer(capturer()));
        assertEquals(new VideoFormat(352, 288, 15), manager.getEncodeFormat());

        manager.start();
        manager.attachCapturer(capturer());
        manager.setActiveId(5);
        manager.attachRemote(9);
        manager.startRemoteRender((frame, mirror, scaleMode) -> { }, 9, 0, false);

        manager.startVideo(9);
        assertTrue(manager.isRemoteReady(9));
        assertFalse(manager.isRunning());
        manager.startVideo(5);
        assertTrue(manager.isRunning());

        // stream params of the local id pick the local layer; of a remote id, the remote's stream type
        manager.setRemoteStreamParams(5, 1, false, true);
        assertEquals(new VideoFormat(2, 1, 15), manager.getEncodeFormat());
        assertTrue(manager.isMirrored());
        manager.setRemoteStreamParams(9, 1, false, false);
        assertEquals(1, manager.getRemote(9).streamType);
        assertTrue(manager.isMirrored());

        manager.stopVideo(5);
        assertFalse(manager.isRunning());
        manager.release();
        assertFalse(manager.isRunning());
    }

    @Test
    public void theCaptureModeFlagEventReachesTheFlagTracker() {
        // as setCaptureMode posts it; the bus answers whether a tracker took it
        assertTrue(EventBus2.post(new FlagEvent(true, 1)));
    }
}
